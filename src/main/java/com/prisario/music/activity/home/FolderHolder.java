/*
 * Holds one folder row's views and colors them once from the owner's skin when the holder is
 * created. It routes taps: the row opens the set's detail page, and the menu icon opens its action
 * dialog. The row listener is attached here, while FolderAdapter fills item and attaches the menu
 * listener on each bind.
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

final class FolderHolder extends BaseViewHolder implements View.OnClickListener {

    final FolderFragment owner;
    
    ImageView cover;
    ImageView menuView;
    TextView nameText;
    TextView sizeText;
    TextView pathText;
    View divider;
    MusicSet item;

    public FolderHolder(FolderFragment owner, View v) {
        super(v);
        this.owner = owner;

        cover = (ImageView) v.findViewById(R.id.list_item_cover);
        menuView = (ImageView) v.findViewById(R.id.list_item_menu);
        nameText = (TextView) v.findViewById(R.id.list_item_name);
        sizeText = (TextView) v.findViewById(R.id.list_item_hint);
        pathText = (TextView) v.findViewById(R.id.list_item_path);
        divider = v.findViewById(R.id.list_item_divider);

        // Colors are read from owner.skin only here; onBindViewHolder does not set them again.
        menuView.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_menu_white : R.drawable.ic_menu);
        // The divider may be absent from the row layout, so it is colored only when found.
        if (divider != null)
            divider.setBackgroundColor(owner.skin.getDividerColor());
        nameText.setTextColor(owner.skin.getTextColor());
        sizeText.setTextColor(owner.skin.getHintColor());
        pathText.setTextColor(owner.skin.getHintColor());

        v.setOnClickListener(this);
        ViewUtil.applyBackgroundFilter(v, owner.skin.getAccentFilter());
    }

    @Override
    public void onClick(View view) {
        // Both views share this listener; any tap that is not on the menu icon comes from the row
        // itself.
        if (view == menuView)
            PlaylistActionDialog.newInstance(item).show(owner.getFragmentManager(), null);
        else
            ((MainActivity) owner.activity).showFragment(SetDetailFragment.newInstance(item));
    }
}
