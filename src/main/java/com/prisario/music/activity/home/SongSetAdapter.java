/*
 * Binds MusicSet entries for the owning SongListFragment, each with cover art, name and song
 * count, styled from the owner's skinConfig. setDisplay stores the layout choice and image size
 * without notifying, so the change shows only at the next refresh, such as setItems.
 */
package com.prisario.music.activity.home;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.R;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

final class SongSetAdapter extends BaseAdapter2 {

    private LayoutInflater inflater;

    private List items;

    /** 显示模式 */
    private boolean useAltLayout;

    private int imageSize;

    private String suffix;

    final SongListFragment owner;

    public SongSetAdapter(SongListFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
        String string = owner.activity.getString(R.string.song_unit);
        suffix = " " + string;
    }

    @Override
    public final int getItemViewType(int position) {
        // Gives each layout its own type value: 1 for the alternate layout and 2 otherwise.
        return useAltLayout ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        SongSetHolder setHolder = (SongSetHolder) holder;
        MusicSet set = (MusicSet) items.get(position);
        // Art is loaded as an imageSize square, with an icon resource that skinConfig picks from
        // setId and the layout choice.
        AlbumArtLoader.showPathArtSized(setHolder.cover, set, imageSize, imageSize,
                owner.skinConfig.getIconRes(owner.setId, useAltLayout));
        setHolder.titleView.setText(set.getName());
        setHolder.titleView.setTextColor(owner.skinConfig.getTextColor());
        int size = set.getMusicCount();
        // For example, 12 songs show "12" followed by a space and the song_unit string.
        setHolder.infoView.setText(size + suffix);
        setHolder.infoView.setTextColor(owner.skinConfig.getHintColor());
        setHolder.set = set;
        // The holder handles menu taps itself, using the set stored just above.
        setHolder.menuButton.setOnClickListener(setHolder);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setDisplay(boolean useAltLayout, int imageSize) {
        this.imageSize = imageSize;
        this.useAltLayout = useAltLayout;
    }

    @Override
    public final int getItemCount() {
        // Zero until setItems is first called.
        return items != null ? items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View view;
        if (useAltLayout) {
            view = inflater.inflate(R.layout.item_song_set_grid, null);
        } else {
            view = inflater.inflate(R.layout.activity_home_list_2, null);
        }
        return new SongSetHolder(owner, view);
    }
}
