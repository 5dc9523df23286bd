/*
 * Holds one row or tile of the music set list and styles it once from the owner's skinConfig: the
 * menu icon for a light or dark theme, the divider colors and the accent background. A tap on the
 * menu button opens PlaylistActionDialog for the bound set. A tap elsewhere opens a detail
 * fragment through MainActivity. SongSetAdapter fills the set field on each bind.
 */
package com.prisario.music.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.PlaylistActionDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

final class SongSetHolder extends BaseViewHolder implements View.OnClickListener {
    ImageView cover;

    TextView titleView;

    TextView infoView;

    ImageView menuButton;

    View topDivider;

    View bottomDivider;

    MusicSet set;

    final SongListFragment owner;

    public SongSetHolder(SongListFragment owner, View view) {
        super(view);
        this.owner = owner;
        cover = (ImageView) view.findViewById(R.id.fr_home_list_item_cover);
        menuButton = (ImageView) view.findViewById(R.id.fr_home_list_item_menu);
        titleView = (TextView) view.findViewById(R.id.fr_home_list_item_title);
        infoView = (TextView) view.findViewById(R.id.fr_home_list_item_info);
        topDivider = view.findViewById(R.id.fr_home_list_item_divider_top);
        bottomDivider = view.findViewById(R.id.fr_home_list_item_divider);
        // Styled here, at creation, so a holder keeps the skin it was built with; on bind the
        // adapter only recolors the text.
        menuButton.setImageResource(owner.skinConfig.isLightTheme() ? R.drawable.selector_action_menu_light : R.drawable.selector_action_menu_dark);
        // Either divider may be absent from the inflated layout, so both are null-checked.
        if (bottomDivider != null) {
            bottomDivider.setBackgroundColor(owner.skinConfig.getPanelColor());
        }
        if (topDivider != null) {
            topDivider.setBackgroundColor(owner.skinConfig.getDividerColor());
        }
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, owner.skinConfig.getAccentFilter());
    }

    @Override
    public final void onClick(View view) {
        // SongSetAdapter.onBindViewHolder sets the menu button's listener; the constructor sets
        // the item's own listener.
        if (view == menuButton) {
            PlaylistActionDialog.newInstance(set).show(owner.getFragmentManager(), null);
        } else {
            // A set with id -4 opens the tabbed ArtistDetailFragment; every other id opens
            // SetDetailFragment. The activity must be a MainActivity.
            if (set.getId() == -4) {
                ((MainActivity) owner.activity).showFragment(ArtistDetailFragment.newInstance(set));
            } else {
                ((MainActivity) owner.activity).showFragment(SetDetailFragment.newInstance(set));
            }
        }
    }
}
