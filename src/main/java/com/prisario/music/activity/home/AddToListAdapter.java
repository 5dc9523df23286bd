/*
 * Binds the library's songs to SelectableItemHolder rows for AddToListFragment. setSongs swaps the
 * list and redraws it. Each bind reads the owner's pickedSongs and oldSong at that moment, so a
 * redraw always shows the current picks.
 */
package com.prisario.music.activity.home;

import android.view.LayoutInflater;

import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

/**
 * Every song of the library, each row checked when it is picked or already in the set.
 */
final class AddToListAdapter extends BaseAdapter2 {
    /**
     * Null until setSongs runs; getItemCount then reports no rows.
     */
    List songs;
    private final LayoutInflater layoutInflater;
    final AddToListFragment owner;

    public AddToListAdapter(AddToListFragment fragment, LayoutInflater layoutInflater) {
        owner = fragment;
        this.layoutInflater = layoutInflater;
    }

    public final void setSongs(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        SelectableItemHolder holder = (SelectableItemHolder) viewHolder;
        Music music = (Music) songs.get(position);
        holder.item = music;
        // The placeholder icon comes from the owner's skin at bind time.
        AlbumArtLoader.showSongArt(holder.thumbnailView, music, owner.skin.getIconRes(-1, false));
        holder.titleText.setText(music.getTitle());
        holder.subtitleText.setText(music.getArtist());
        // The tick is shown through the selected state. A song already in the set looks picked
        // even though it is not in pickedSongs.
        holder.checkBox.setSelected(owner.pickedSongs.contains(music) || owner.oldSong.contains(music));
    }

    @Override
    public final int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        return new SelectableItemHolder(owner, layoutInflater.inflate(2130903077, null));
    }
}
