/*
 * Creates a SongHolder per visible row, fills it from the songs list and marks the song equal to
 * currentMusic. Both setSongs and setCurrentMusic redraw every row through notifyDataSetChanged.
 * After the playing song changes, the old row loses its highlight and the new one gains it in one
 * pass. Colours and icons come from the fragment's skin.
 */
package com.prisario.music.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.R;
import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;

import java.util.List;

/**
 * The songs of SetDetailFragment's set, one SongHolder row each. The song that plays is
 * highlighted: its indicator shows and its texts take the skin colour.
 */
final class SetDetailAdapter extends RecyclerView.Adapter<SongHolder> {
    /**
     * Null until setSongs is called; getItemCount then reports 0 and no row is bound.
     */
    List songs;
    private Music currentMusic;
    private LayoutInflater inflater;
    final SetDetailFragment fragment;

    public SetDetailAdapter(SetDetailFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView adds the row itself.
        return new SongHolder(fragment, inflater.inflate(R.layout.item_song, parent, false));
    }

    @Override
    public final void onBindViewHolder(SongHolder holder, int position) {
        Music music = (Music) songs.get(position);
        holder.music = music;
        AlbumArtLoader.showSongArt(holder.artView, music, fragment.skin.getIconRes(-1, false));
        holder.titleText.setText(music.getTitle());
        holder.artistText.setText(music.getArtist());
        boolean current = music.equals(currentMusic);
        holder.indicatorView.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        holder.titleText.setTextColor(current ? fragment.skin.color : fragment.skin.getTextColor());
        holder.artistText.setTextColor(current ? fragment.skin.color : fragment.skin.getHintColor());
        holder.menuButton.setOnClickListener(holder);
        // the first row hides its divider; INVISIBLE keeps every row the same height
        if (holder.divider != null)
            holder.divider.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    public final void setSongs(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * Passing null clears the highlight, since under the equals contract no song equals null.
     */
    public final void setCurrentMusic(Music music) {
        currentMusic = music;
        notifyDataSetChanged();
    }
}
