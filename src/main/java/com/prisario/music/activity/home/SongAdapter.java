package com.prisario.music.activity.home;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the playlist rows. Every drag move is persisted in the background through
 * SaveSortTask.
 */
final class SongAdapter extends BaseAdapter2 implements ItemMoveListener
{
	private List songs;
	private LayoutInflater layoutInflater;

	final SummaryFragment owner;

	public SongAdapter(SummaryFragment fragment, LayoutInflater layoutInflater)
	{
		super();
		owner = fragment;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder viewHolder, int position)
	{
		SongItemHolder holder = (SongItemHolder) viewHolder;
		// Binding assumes songs is non-null; getItemCount returns 0 while it is null, so no rows
		// are bound.
		MusicSet song = (MusicSet) this.songs.get(position);
		holder.song = song;

		AlbumArtLoader.showPathArt(holder.thumbnailView, song, owner.skinConfig.getIconRes(2, false));
		holder.titleText.setText(song.getName());
		holder.subtitleText.setText(song.getMusicCount() + owner.unitSuffix);
		holder.moreButton.setOnClickListener(holder);
		// The first row hides its divider. INVISIBLE still takes up space, so every row keeps the
		// same height.
		holder.dividerView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setSongs(List songs)
	{
		this.songs = songs;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition)
	{
		// Positions past the end are ignored; negative positions are not checked.
		if ((this.songs == null) || (fromPosition >= getItemCount()) || (toPosition >= getItemCount()))
			return;
		// swap exchanges only the two entries, which matches a move only when they are adjacent.
		Collections.swap(this.songs, fromPosition, toPosition);
		// the background task works on a copy of the reordered list
		List songsClone = new ArrayList(this.songs);
		TaskExecutor.execute(new SaveSortTask(this, songsClone));
	}

	@Override
	public final int getItemCount()
	{
		if (this.songs != null)
			return this.songs.size();
		else
			return 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder()
	{
		View view = this.layoutInflater.inflate(2130903077, null);
		return new SongItemHolder(owner, view);
	}
}
