/*
 * Binds SummaryFragment's playlists to rows built by PlaylistHolder and reorders them as rows are
 * dragged. setPlaylists replaces the list and redraws every row. onItemMove swaps two entries in
 * that same list and hands a copy to SaveSortTask on TaskExecutor, so the stored order follows
 * each step of a drag. Skin colours, the icon and the count suffix all come from the owning
 * fragment.
 */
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
final class PlaylistAdapter extends BaseAdapter2 implements ItemMoveListener
{
	/**
	 * Null until setPlaylists is called; it is the caller's own list, so drags reorder it in
	 * place.
	 */
	private List playlists;
	private LayoutInflater layoutInflater;

	final SummaryFragment owner;

	public PlaylistAdapter(SummaryFragment fragment, LayoutInflater layoutInflater)
	{
		super();
		owner = fragment;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder viewHolder, int position)
	{
		PlaylistHolder holder = (PlaylistHolder) viewHolder;
		// Binding assumes playlists is non-null; getItemCount returns 0 while it is null, so no rows
		// are bound.
		MusicSet playlist = (MusicSet) this.playlists.get(position);
		holder.playlist = playlist;

		AlbumArtLoader.showPathArt(holder.thumbnailView, playlist, owner.skinConfig.getIconRes(2, false));
		holder.titleText.setText(playlist.getName());
		holder.subtitleText.setText(playlist.getMusicCount() + owner.unitSuffix);
		holder.moreButton.setOnClickListener(holder);
		// The first row hides its divider. INVISIBLE still takes up space, so every row keeps the
		// same height.
		holder.dividerView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setPlaylists(List playlists)
	{
		this.playlists = playlists;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition)
	{
		// Positions past the end are ignored; negative positions are not checked.
		if ((this.playlists == null) || (fromPosition >= getItemCount()) || (toPosition >= getItemCount()))
			return;
		// swap exchanges only the two entries, which matches a move only when they are adjacent.
		Collections.swap(this.playlists, fromPosition, toPosition);
		// the background task works on a copy of the reordered list
		List playlistsClone = new ArrayList(this.playlists);
		// The copy keeps later drags on the UI thread from changing the list while the task reads
		// it.
		TaskExecutor.execute(new SaveSortTask(this, playlistsClone));
	}

	@Override
	public final int getItemCount()
	{
		if (this.playlists != null)
			return this.playlists.size();
		else
			return 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder()
	{
		// Inflated with no parent, so the row gets its layout params from the RecyclerView when it
		// is attached.
		View view = this.layoutInflater.inflate(2130903077, null);
		return new PlaylistHolder(owner, view);
	}
}
