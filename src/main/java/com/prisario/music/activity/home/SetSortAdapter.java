/*
 * Binds the home screen's list of MusicSets and keeps their order when the user drags a row. Every
 * bind reads HomeFragment's skin and isGrid, and art for rows after the first comes from
 * AlbumArtLoader at imageSize. onItemMove swaps two sets, renumbers the sort value of every set
 * and hands the new order to SaveSortTask through TaskExecutor.
 */
package com.prisario.music.activity.home;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.R;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.TaskExecutor;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SetSortAdapter extends BaseAdapter2 implements ItemMoveListener {
    private List musicSets;
    private LayoutInflater inflater;
    /**
     * Stays 0 until setImageSize is called; it is passed as both the width and the height to the
     * art loader.
     */
    private int imageSize;
    /**
     * Built once from a string resource with a leading space, so a set of 12 songs shows 12
     * followed by this suffix.
     */
    private String countSuffix;
    final HomeFragment fragment;

    public SetSortAdapter(HomeFragment homeFragment, LayoutInflater layoutInflater) {
        this.fragment = homeFragment;
        this.inflater = layoutInflater;
        this.countSuffix = " " + homeFragment.activity.getString(2131165257);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        HomeHolder homeHolder = (HomeHolder) holder;
        MusicSet musicSet = (MusicSet) this.musicSets.get(position);
        homeHolder.item = musicSet;
        // Row 0 never goes through AlbumArtLoader. Its icon depends only on the skin and on
        // isGrid.
        if (position == 0) {
            homeHolder.cover.setTag("");
            homeHolder.cover.setImageResource(this.fragment.skin.getIconRes(1, this.fragment.isGrid));
        } else {
            AlbumArtLoader.showPathArtSized(homeHolder.cover, musicSet, this.imageSize, this.imageSize, this.fragment.skin.getIconRes(2, this.fragment.isGrid));
        }

        homeHolder.nameText.setText(musicSet.getName());
        homeHolder.sizeText.setText(new StringBuilder(String.valueOf(musicSet.getMusicCount())).append(this.countSuffix).toString());
        ViewUtil.setBackground(holder.itemView, this.fragment.skin.getAccentFilter());
        homeHolder.menuView.setImageResource(this.fragment.skin.isLightTheme() ? R.drawable.icon_item_dot_blue : R.drawable.icon_item_dot_white);
        if (homeHolder.divider != null) {
            homeHolder.divider.setBackgroundColor(this.fragment.skin.getDividerColor());
            // The first row never shows a divider; rows 1 onward do.
            homeHolder.divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        }

        homeHolder.nameText.setTextColor(this.fragment.skin.getTextColor());
        homeHolder.sizeText.setTextColor(this.fragment.skin.getHintColor());
    }

    public final void setSongs(List musicSets) {
        // The list is kept, not copied, so onItemMove reorders the caller's own list.
        this.musicSets = musicSets;
        this.notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Positions from the drag callback are one above the list indices, so a move from 3 to 2
        // swaps the sets at indices 2 and 1.
        --fromPosition;
        --toPosition;
        if (this.musicSets == null || fromPosition >= this.getItemCount() || toPosition >= this.getItemCount()) {
            return;
        }
        Collections.swap(this.musicSets, fromPosition, toPosition);
        // The copy shares the same MusicSet objects, so the sort values 1..n written below also
        // show through musicSets. After the swap above, index 1 gets sort 2, and SaveSortTask
        // receives this snapshot.
        List sorted = new ArrayList(this.musicSets);

        for (int index = 0; index < sorted.size(); ++index) {
            ((MusicSet) sorted.get(index)).setSort(index + 1);
        }

        TaskExecutor.execute(new SaveSortTask(this, sorted));
    }

    public final void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public final int getItemCount() {
        return this.musicSets != null ? this.musicSets.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // The layout is picked from isGrid when the holder is created. Holders already created
        // keep the layout they were inflated with.
        return new HomeHolder(this.fragment, this.inflater.inflate(this.fragment.isGrid ? 2130903087 : 2130903089, null));
    }
}
