/*
 * Holds one playlist row's views and handles its clicks and drag feedback. The adapter stores the
 * bound MusicSet in playlist on each bind. A tap on the row opens that set's detail page in
 * MainActivity, and a tap on the more button opens PlaylistActionDialog for it. The drag callbacks
 * swap the row background between a fixed grey and the skin's accent background.
 */
package com.prisario.music.activity.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.PlaylistActionDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemTouchViewHolder;
import com.lb.library.ViewUtil;

/**
 * Playlist row with drag support. The skin colours are applied once when the holder is built, not
 * on each bind.
 */
final class PlaylistHolder extends BaseViewHolder implements OnClickListener, ItemTouchViewHolder
{
	ImageView thumbnailView;
	ImageView moreButton;
	TextView titleText;
	TextView subtitleText;
	View dividerView;
	/**
	 * Set by PlaylistAdapter on every bind, so clicks act on whatever set the row shows at that
	 * moment.
	 */
	MusicSet playlist;
	final SummaryFragment owner;

	public PlaylistHolder(SummaryFragment fragment, View itemView)
	{
		super(itemView);
		owner = fragment;

		this.thumbnailView = (ImageView) itemView.findViewById(2131361846);
		this.moreButton = (ImageView) itemView.findViewById(2131361847);
		this.titleText = (TextView) itemView.findViewById(2131361848);
		this.subtitleText = (TextView) itemView.findViewById(2131361849);
		this.dividerView = itemView.findViewById(2131361850);

		this.itemView.setOnClickListener(this);

		ViewUtil.setBackground(this.itemView, fragment.skinConfig.getAccentFilter());
		// Picks one of two more-button icons by whether the skin is light.
		this.moreButton.setImageResource(fragment.skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		// A row layout may lack a divider, so it is null-checked here.
		if (this.dividerView != null)
			this.dividerView.setBackgroundColor(fragment.skinConfig.getDividerColor());
		this.titleText.setTextColor(fragment.skinConfig.getTextColor());
		this.subtitleText.setTextColor(fragment.skinConfig.getHintColor());
	}

	/**
	 * Opening the detail page requires the fragment's activity to be a MainActivity; the cast
	 * fails otherwise.
	 */
	@Override
	public final void onClick(View view)
	{
		// The adapter sets moreButton's listener on every bind; any other click is on the row
		// itself.
		if (view == this.moreButton)
			PlaylistActionDialog.newInstance(this.playlist).show(owner.getFragmentManager(), null);
		else
			((MainActivity) owner.activity).showFragment(SetDetailFragment.newInstance(this.playlist));
	}

	@Override
	public final void onItemSelected()
	{
		// Drag highlight colour; -0x33333334 equals 0xCCCCCCCC, grey at 0xCC alpha.
		itemView.setBackgroundColor(-0x33333334);
	}

	@Override
	public final void onItemClear()
	{
		// Restores the skin background once the drag ends.
		ViewUtil.setBackground(itemView, owner.skinConfig.getAccentFilter());
	}
}
