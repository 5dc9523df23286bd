/*
 * Holds one song row of SetDetailFragment and reacts to clicks and drags. Its colors and menu icon
 * come from the fragment's skin when the holder is created. A click on menuButton opens
 * MusicActionDialog for music in the fragment's set, and any other click plays music within that
 * set through MusicPlayService. The drag callbacks switch the background between a fixed highlight
 * and the skin's accent selector.
 */
package com.prisario.music.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.dialog.MusicActionDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemTouchViewHolder;
import com.lb.library.ViewUtil;

final class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder {

    /**
     * Must be set before any click, since both click paths pass it on.
     */
    Music music;
    ImageView artView;
    TextView titleText;
    TextView artistText;
    ImageView menuButton;
    View indicatorView;
    View divider;

    final SetDetailFragment fragment;

    public SongHolder(SetDetailFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.artView = (ImageView) view.findViewById(2131361846);
        this.menuButton = (ImageView) view.findViewById(2131361847);
        this.titleText = (TextView) view.findViewById(2131361848);
        this.artistText = (TextView) view.findViewById(2131361849);
        this.divider = view.findViewById(2131361850);
        this.indicatorView = view.findViewById(2131362080);
        this.menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.icon_item_dot_blue : R.drawable.icon_item_dot_white);
        if (this.divider != null)
            this.divider.setBackgroundColor(fragment.skin.getDividerColor());
        this.indicatorView.setBackgroundColor(fragment.skin.color);
        // Only itemView gets this listener here, so itemView clicks take the play branch.
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, fragment.skin.getAccentFilter());
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuButton)
            MusicActionDialog.newInstance(this.music, this.fragment.musicSet).show(this.fragment.getFragmentManager(), null);
        else
            MusicPlayService.play(this.fragment.activity, this.fragment.musicSet, this.music);
    }

    @Override
    public final void onItemSelected() {
        // A fixed ARGB color, independent of the skin, shown while the row is dragged.
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getAccentFilter());
    }
}
