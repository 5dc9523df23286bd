/*
 * Holds one row for picking songs in AddToListFragment: a click flips the check box and keeps the
 * fragment's pickedSongs in step. The row's views are colored once, from the fragment's skin, in
 * the constructor.
 */
package com.prisario.music.activity.home;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

final class SelectableItemHolder extends BaseViewHolder implements OnClickListener
{
	ImageView thumbnailView;
	ImageView checkBox;
	TextView titleText;
	TextView subtitleText;
	View dividerView;
	/**
	 * The song this row stands for. It is not set in this class; onClick adds or removes whatever
	 * it holds at click time.
	 */
	Music item;
	final AddToListFragment owner;

	public SelectableItemHolder(AddToListFragment fragment, View itemView)
	{
		super(itemView);
		owner = fragment;

		this.thumbnailView = (ImageView) itemView.findViewById(2131361846);
		this.checkBox = (ImageView) itemView.findViewById(2131361847);
		this.titleText = (TextView) itemView.findViewById(2131361848);
		this.subtitleText = (TextView) itemView.findViewById(2131361849);
		this.dividerView = itemView.findViewById(2131361850);
		if (this.dividerView != null)
			this.dividerView.setBackgroundColor(fragment.skin.getDividerColor());
		this.itemView.setOnClickListener(this);

		ViewUtil.setBackground(this.itemView, fragment.skin.getAccentFilter());
		this.titleText.setTextColor(fragment.skin.getTextColor());
		this.subtitleText.setTextColor(fragment.skin.getHintColor());
		this.checkBox.setImageDrawable(fragment.skin.createCheckBoxDrawable(fragment.activity));
	}

	@Override
	public final void onClick(View view)
	{
		// The check box's selected state decides the action: selecting adds the song and
		// deselecting removes it. Either way the fragment then refreshes its selection state.
		boolean bool = !checkBox.isSelected();
		checkBox.setSelected(bool);
		if (bool)
			owner.pickedSongs.add(item);
		else
			owner.pickedSongs.remove(item);
		owner.updateSelectState();
	}
}
