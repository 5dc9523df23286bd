/*
 * Filters the full song list by a search keyword and binds the matching songs to result rows.
 * setResults replaces the full list and reruns filter with the last keyword, so a reload keeps the
 * current search. filter rebuilds the shown list and notifies the view. Rows are bound only from
 * the shown list, and each bound holder receives its song and a click listener on its play button.
 */
package com.prisario.music.activity.home;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.util.ImagePathUtil;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

final class SearchAdapter extends BaseAdapter2
{
	/**
	 * Holds every loaded song. shownResults is the subset that matches keyword, and both rows and
	 * the item count read from it.
	 */
	private final List allResults = new ArrayList();
	private final List shownResults = new ArrayList();
	private LayoutInflater layoutInflater;
	final SearchFragment owner;
	/**
	 * The last query passed to filter, which setResults reuses after new data arrives.
	 */
	private String keyword;

	public SearchAdapter(SearchFragment fragment, LayoutInflater inflater)
	{
		super();
		owner = fragment;
		this.layoutInflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder viewHolder, int position)
	{
		SearchResultHolder holder = (SearchResultHolder) viewHolder;
		Music result = (Music) shownResults.get(position);
		
		AlbumArtLoader.showSongArt(holder.thumbnailView, result, owner.skinConfig.getIconRes(-1, false));
		holder.titleText.setText(result.getTitle());
		holder.subtitleText.setText(result.getArtist());

		holder.titleText.setTextColor(owner.skinConfig.getTextColor());
		holder.subtitleText.setTextColor(owner.skinConfig.getHintColor());
		holder.checkedView.setVisibility(View.GONE);
		holder.result = result;
		// The play button gets its listener at bind time rather than in the holder's constructor;
		// the holder tells the button and the row apart by the clicked view.
		holder.playButton.setOnClickListener(holder);
	}

	public final void filter(String query)
	{
		keyword = query;
		shownResults.clear();

		if (ImagePathUtil.isEmpty(query))
		{
			// An empty query hides the clear button and shows every song.
			owner.clearButton.setVisibility(View.GONE);
			shownResults.addAll(allResults);
		}
		else
		{
			owner.clearButton.setVisibility(View.VISIBLE);
			// The query is compared as given against the lowercased title and artist, so callers
			// pass it already lowercased, as SearchFragment.onTextChanged does.
			for (Music item : (List<Music>) allResults)
				if ((item.getTitle().toLowerCase().contains(query)) || (item.getArtist().toLowerCase().contains(query)))
					shownResults.add(item);
		}
		notifyDataSetChanged();
	}

	public final void setResults(List list)
	{
		this.allResults.clear();
		this.allResults.addAll(list);
		filter(keyword);
	}

	@Override
	public final int getItemCount()
	{
		if (this.shownResults != null)
			return this.shownResults.size();
		else
			return 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder()
	{
		View view = this.layoutInflater.inflate(2130903092, null);
		return new SearchResultHolder(owner, view);
	}
}
