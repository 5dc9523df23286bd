/*
 * A summary screen showing three fixed song groups and the user's playlists. onCreateView inflates
 * a header holding the three group rows and the playlist section, installs it as the adapter's
 * header and attaches drag reordering; it then loads the counts and applies the skin. loadData
 * gathers three song counts and the playlist list into a SummaryData, and onDataLoaded writes each
 * count with unitSuffix and hands the playlists to the adapter. Clicking a group row opens its
 * detail view, clicking its more button opens an action dialog, and onMusicChanged schedules a
 * delayed reload.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistActionDialog;
import com.prisario.music.dialog.PlaylistNameDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.lb.library.ViewUtil;

public final class SummaryFragment extends BaseFragment2 implements OnClickListener
{
	private View recentGroupView;
	private View favouriteGroupView;
	private View myPlaylistGroupView;
	private View sectionView;

	private TextView recentTitleView;
	private TextView favouriteTitleView;
	private TextView myPlaylistTitleView;
	private TextView sectionTitleView;
	private TextView sectionCountView;

	private ImageView favouriteIconView;
	private ImageView recentIconView;
	private ImageView myPlaylistIconView;

	private View recentDividerView;
	private View favouriteDividerView;
	private View myPlaylistDividerView;
	private View sectionDividerView;

	PlaylistAdapter playlistAdapter;
	private View actionBarView;
	private ImageView recentMoreView;
	private ImageView favouriteMoreView;
	private ImageView myPlaylistMoreView;
	private ImageView addPlaylistView;

	private TextView recentCountView;
	TextView favouriteCountView;
	private TextView myPlaylistCountView;

	SkinStyle skinConfig = MyApplication.instance.skin;
	/**
	 * A space followed by a string resource, appended to each count; for example, 12 becomes "12"
	 * plus the suffix.
	 */
	String unitSuffix;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		unitSuffix = " " + activity.getString(2131165257);
		View rootView = inflater.inflate(2130903098, null);
		// The header scrolls with the playlists because it becomes the adapter's header view.
		View headerLayout = inflater.inflate(2130903099, null);

		favouriteGroupView = headerLayout.findViewById(2131362106);
		favouriteIconView = favouriteGroupView.findViewById(2131362107);
		favouriteTitleView = favouriteGroupView.findViewById(2131362109);
		favouriteCountView = favouriteGroupView.findViewById(2131362110);
		favouriteMoreView = favouriteGroupView.findViewById(2131362108);
		// Each group row holds its own divider under the same id, so the lookup is made within
		// that row.
		favouriteDividerView = favouriteGroupView.findViewById(2131361850);
		favouriteMoreView.setOnClickListener(this);
		favouriteGroupView.setOnClickListener(this);

		recentGroupView = headerLayout.findViewById(2131362111);
		recentIconView = recentGroupView.findViewById(2131362112);
		recentTitleView = recentGroupView.findViewById(2131362114);
		recentCountView = recentGroupView.findViewById(2131362115);
		recentMoreView = recentGroupView.findViewById(2131362113);
		recentDividerView = recentGroupView.findViewById(2131361850);
		recentMoreView.setOnClickListener(this);
		recentGroupView.setOnClickListener(this);

		myPlaylistGroupView = headerLayout.findViewById(2131362116);
		myPlaylistIconView = myPlaylistGroupView.findViewById(2131362117);
		myPlaylistTitleView = myPlaylistGroupView.findViewById(2131362119);
		myPlaylistCountView = myPlaylistGroupView.findViewById(2131362120);
		myPlaylistMoreView = myPlaylistGroupView.findViewById(2131362118);
		myPlaylistDividerView = myPlaylistGroupView.findViewById(2131361850);
		myPlaylistMoreView.setOnClickListener(this);
		myPlaylistGroupView.setOnClickListener(this);

		sectionView = headerLayout.findViewById(2131362061);
		sectionTitleView = sectionView.findViewById(2131362062);
		sectionCountView = sectionView.findViewById(2131362121);
		addPlaylistView = sectionView.findViewById(2131362064);
		// This divider is looked up in the whole header, not inside sectionView.
		sectionDividerView = headerLayout.findViewById(2131362065);
		addPlaylistView.setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(2131362150);
		playlistAdapter = new PlaylistAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		// The header is set before the adapter is attached to the list.
		playlistAdapter.setHeaderView(headerLayout);
		recyclerView.setAdapter(playlistAdapter);
		// lets the playlist rows be dragged to a new position
		new ItemTouchHelper(new ItemTouchCallback(new SummaryDragListener(this))).attachToRecyclerView(recyclerView);

		actionBarView = rootView.findViewById(2131361802);
		actionBarView.findViewById(2131361881).setOnClickListener(this);
		((MainActivity) activity).setActionBarHeight(actionBarView);

		// applySkin touches every view found above, so it must stay after all lookups. refreshData
		// fills the counts later through onDataLoaded.
		refreshData();
		applySkin();
		return rootView;
	}

	@Override
	public final void onMusicChanged(Music music)
	{
		super.onMusicChanged(music);
		// favouriteCountView is only set in onCreateView, so before then there is no view to post on
		// and the reload is skipped. After that, the reload runs 500 ms after the change.
		if (favouriteCountView == null)
			return;
		// reload the counts shortly after the music changes
		favouriteCountView.postDelayed(new SummaryReloadTask(this), 500L);
	}

	@Override
	protected final void onDataLoaded(Object data)
	{
		SummaryData songSummary = (SummaryData) data;
		// The adapter is made only in onCreateView, so a null adapter means the views do not exist
		// yet and the update is skipped.
		if (playlistAdapter != null)
		{
			// Each group's count goes to the count view inside that group's row.
			recentCountView.setText(songSummary.recentCount + unitSuffix);
			favouriteCountView.setText(songSummary.favouriteCount + unitSuffix);
			myPlaylistCountView.setText(songSummary.myPlaylistCount + unitSuffix);
			playlistAdapter.setPlaylists(songSummary.playlists);
			// Shows the adapter's item count after setPlaylists; a count of 4, for example, gives
			// " ( 4 )".
			sectionCountView.setText(" ( " + playlistAdapter.getItemCount() + " )");
		}
	}

	@Override
	public final void refreshData()
	{
		TaskExecutor.load(this);
	}

	@Override
	protected final Object loadData()
	{
		// Each count comes from MusicSetManager by its own set id and fills its own field.
		SummaryData songSummary = new SummaryData((byte) 0);
		songSummary.recentCount = MusicSetManager.getInstance().getMusicCount(-3);
		songSummary.favouriteCount = MusicSetManager.getInstance().getMusicCount(-2);
		songSummary.myPlaylistCount = MusicSetManager.getInstance().getMusicCount(1);
		songSummary.playlists = MusicSetManager.getInstance().getPlaylists(false);

		return songSummary;
	}

	@Override
	public final void applySkin()
	{
		// Reread so that a skin change made elsewhere applies; the header views are recolored and
		// the adapter rebinds its rows.
		skinConfig = MyApplication.instance.skin;
		actionBarView.setBackgroundColor(skinConfig.getBorderColor());
		ViewUtil.setBackground(recentGroupView, skinConfig.getAccentFilter());
		ViewUtil.setBackground(favouriteGroupView, skinConfig.getAccentFilter());
		ViewUtil.setBackground(myPlaylistGroupView, skinConfig.getAccentFilter());

		sectionView.setBackgroundColor(skinConfig.getPanelColor());
		recentTitleView.setTextColor(skinConfig.getTextColor());
		favouriteTitleView.setTextColor(skinConfig.getTextColor());
		myPlaylistTitleView.setTextColor(skinConfig.getTextColor());
		sectionTitleView.setTextColor(skinConfig.getTextColor());
		sectionCountView.setTextColor(skinConfig.getTextColor());
		recentCountView.setTextColor(skinConfig.getHintColor());
		favouriteCountView.setTextColor(skinConfig.getHintColor());
		myPlaylistCountView.setTextColor(skinConfig.getHintColor());

		recentDividerView.setBackgroundColor(skinConfig.getDividerColor());
		favouriteDividerView.setBackgroundColor(skinConfig.getDividerColor());
		myPlaylistDividerView.setBackgroundColor(skinConfig.getDividerColor());
		sectionDividerView.setBackgroundColor(skinConfig.getDividerColor());

		// A light theme takes the first drawable of each pair.
		recentMoreView.setImageResource(skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		favouriteMoreView.setImageResource(skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		myPlaylistMoreView.setImageResource(skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		addPlaylistView.setImageResource(skinConfig.isLightTheme() ? 2130837587 : 2130837588);

		favouriteIconView.setImageResource(skinConfig.isLightTheme() ? 2130837613 : 2130837614);
		recentIconView.setImageResource(skinConfig.isLightTheme() ? 2130837611 : 2130837612);
		myPlaylistIconView.setImageResource(skinConfig.isLightTheme() ? R.drawable.ic_playlist_light : 2130837581);

		playlistAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
		case 2131361881:
			goBack();
			break;
		case 2131362064:
			PlaylistNameDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
		// Clicking a group row opens that group's songs in SetDetailFragment. Each group's
		// more-button case opens PlaylistActionDialog for the same playlist, which is rebuilt on
		// each click.
		case 2131362111:
			((MainActivity) activity).showFragment(SetDetailFragment.newInstance(PlaylistUtil.createHistoryPlaylist(activity)));
			break;
		case 2131362113:
			PlaylistActionDialog.newInstance(PlaylistUtil.createHistoryPlaylist(activity)).show(getFragmentManager(), null);
			break;
		case 2131362106:
			((MainActivity) activity).showFragment(SetDetailFragment.newInstance(PlaylistUtil.createFavoritesPlaylist(activity)));
			break;
		case 2131362108:
			PlaylistActionDialog.newInstance(PlaylistUtil.createFavoritesPlaylist(activity)).show(getFragmentManager(), null);
			break;
		case 2131362116:
			((MainActivity) activity).showFragment(SetDetailFragment.newInstance(PlaylistUtil.createMyPlaylist(activity)));
			break;
		case 2131362118:
			PlaylistActionDialog.newInstance(PlaylistUtil.createMyPlaylist(activity)).show(getFragmentManager(), null);
			break;
		default:
			break;
		}
	}
}
