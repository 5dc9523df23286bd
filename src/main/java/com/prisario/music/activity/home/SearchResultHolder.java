/*
 * Holds one search result row: it finds the row's views, colors them from the owning fragment's
 * skin, and answers clicks. The row listens from construction, while the play button gets this
 * holder as its listener when the adapter binds it along with the result song. A play-button click
 * opens the song's action dialog; any other click hides the keyboard and starts playback within
 * the fragment's song set.
 */
package com.prisario.music.activity.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicActionDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

final class SearchResultHolder extends BaseViewHolder implements OnClickListener
{
	ImageView thumbnailView;
	ImageView playButton;
	TextView titleText;
	TextView subtitleText;
	View dividerView;
	Music result;
	View checkedView;
	final SearchFragment owner;

	public SearchResultHolder(SearchFragment fragment, View itemView)
	{
		super(itemView);
		owner = fragment;

		this.thumbnailView = (ImageView) itemView.findViewById(2131361846);
		this.playButton = (ImageView) itemView.findViewById(2131361847);
		this.titleText = (TextView) itemView.findViewById(2131361848);
		this.subtitleText = (TextView) itemView.findViewById(2131361849);
		this.dividerView = itemView.findViewById(2131361850);
		this.checkedView = itemView.findViewById(2131362080);
		// A light theme picks the first icon of the pair.
		this.playButton.setImageResource(fragment.skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		// The divider may be absent from the layout, so it is colored only when found.
		if (this.dividerView != null)
			this.dividerView.setBackgroundColor(fragment.skinConfig.getDividerColor());
		this.checkedView.setBackgroundColor(fragment.skinConfig.color);
		this.itemView.setOnClickListener(this);
		ViewUtil.setBackground(this.itemView, fragment.skinConfig.getAccentFilter());
	}

	@Override
	public final void onClick(View view)
	{
		if (view == this.playButton)
			MusicActionDialog.newInstance(this.result, owner.songType).show(owner.getFragmentManager(), null);
		else
		{
			// The keyboard is hidden with the search field's window token before playback starts.
			this.owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
			MusicPlayService.play(owner.activity, owner.songType, this.result);
		}
	}
}
