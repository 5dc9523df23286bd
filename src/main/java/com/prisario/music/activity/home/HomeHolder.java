/*
 * Holds one playlist row on the home page and reacts to taps and drags. On the live page a tap on
 * the row opens the set's detail page, and a tap on the menu icon opens its action dialog. A row
 * being dragged turns grey and gets the skin's accent filter back when released. item is not set
 * here; onClick reads whatever set the holder holds at tap time.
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
import com.prisario.music.view.recycle.ItemTouchViewHolder;
import com.lb.library.ViewUtil;

final class HomeHolder extends BaseViewHolder implements View.OnClickListener, ItemTouchViewHolder {

    final HomeFragment owner;

    ImageView cover;
    ImageView menuView;
    TextView nameText;
    TextView sizeText;
    View divider;
    MusicSet item;

    public HomeHolder(HomeFragment owner, View v) {
        super(v);
        this.owner = owner;

        cover = (ImageView) v.findViewById(R.id.list_item_cover);
        menuView = (ImageView) v.findViewById(R.id.list_item_menu);
        nameText = (TextView) v.findViewById(R.id.list_item_name);
        sizeText = (TextView) v.findViewById(R.id.list_item_hint);
        divider = v.findViewById(R.id.list_item_divider);

        // only the main page reacts to clicks
        if (owner.target == 0) {
            v.setOnClickListener(this);
            menuView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == menuView)
            PlaylistActionDialog.newInstance(item).show(owner.getFragmentManager(), null);
        else
            ((MainActivity) owner.activity).showFragment(SetDetailFragment.newInstance(item));
    }

    @Override
    public void onItemSelected() {
        // A flat translucent grey (0xcccccccc) replaces the background while the row is held.
        itemView.setBackgroundColor(0xcccccccc);
    }

    @Override
    public void onItemClear() {
        // Reads owner.skin at release, so the restored filter follows the skin current at that
        // moment.
        ViewUtil.applyBackgroundFilter(itemView, owner.skin.getAccentFilter());
    }
}
