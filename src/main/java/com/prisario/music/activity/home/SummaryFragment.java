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

/**
 * Home summary screen: a header with three group rows and a playlist section title, followed by a
 * draggable list of playlists.
 */
public final class SummaryFragment extends BaseFragment2 implements OnClickListener
{
	private View group1View;
	private View group2View;
	private View group3View;
	private View group4View;

	private TextView titleView1;
	private TextView countView1;
	private TextView titleView2;
	private TextView titleView3;
	private TextView sectionCountView;

	private ImageView iconView6;
	private ImageView iconView5;
	private ImageView iconView7;

	private View dividerView1;
	private View dividerView2;
	private View dividerView3;
	private View dividerView4;

	SongAdapter songAdapter;
	private View headerView;
	private ImageView iconView1;
	private ImageView iconView2;
	private ImageView iconView3;
	private ImageView iconView4;

	private TextView countView2;
	TextView countView3;
	private TextView countView4;

	SkinStyle skinConfig = MyApplication.instance.skin;
	String unitSuffix;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A leading space keeps the count apart from the unit text, so a count of 12 shows as "12"
		// followed by " " and the unit.
		unitSuffix = " " + activity.getString(2131165257);
		View rootView = inflater.inflate(2130903098, null);
		// The header is inflated on its own and handed to the adapter as its header view, so every
		// header lookup below goes through headerLayout, not rootView.
		View headerLayout = inflater.inflate(2130903099, null);

		group2View = headerLayout.findViewById(2131362106);
		iconView6 = (ImageView) group2View.findViewById(2131362107);
		countView1 = (TextView) group2View.findViewById(2131362109);
		countView3 = (TextView) group2View.findViewById(2131362110);
		iconView2 = (ImageView) group2View.findViewById(2131362108);
		// Each group row's divider has the same id, so the lookup must stay scoped to that group's
		// view, or every group would find the first divider.
		dividerView2 = group2View.findViewById(2131361850);
		iconView2.setOnClickListener(this);
		group2View.setOnClickListener(this);

		group1View = headerLayout.findViewById(2131362111);
		iconView5 = (ImageView) group1View.findViewById(2131362112);
		titleView1 = (TextView) group1View.findViewById(2131362114);
		countView2 = (TextView) group1View.findViewById(2131362115);
		iconView1 = (ImageView) group1View.findViewById(2131362113);
		dividerView1 = group1View.findViewById(2131361850);
		iconView1.setOnClickListener(this);
		group1View.setOnClickListener(this);

		group3View = headerLayout.findViewById(2131362116);
		iconView7 = (ImageView) group3View.findViewById(2131362117);
		titleView2 = (TextView) group3View.findViewById(2131362119);
		countView4 = (TextView) group3View.findViewById(2131362120);
		iconView3 = (ImageView) group3View.findViewById(2131362118);
		dividerView3 = group3View.findViewById(2131361850);
		iconView3.setOnClickListener(this);
		group3View.setOnClickListener(this);

		// Only the fourth group's icon gets a click listener; the group view itself is not
		// clickable.
		group4View = headerLayout.findViewById(2131362061);
		titleView3 = (TextView) group4View.findViewById(2131362062);
		sectionCountView = (TextView) group4View.findViewById(2131362121);
		iconView4 = (ImageView) group4View.findViewById(2131362064);
		// This divider is looked up in the whole header, not inside group4View.
		dividerView4 = headerLayout.findViewById(2131362065);
		iconView4.setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(2131362150);
		songAdapter = new SongAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		songAdapter.setHeaderView(headerLayout);
		recyclerView.setAdapter(songAdapter);
		// lets the playlist rows be dragged to a new position
		new ItemTouchHelper(new ItemTouchCallback(new SummaryDragListener(this))).attachToRecyclerView(recyclerView);

		headerView = rootView.findViewById(2131361802);
		headerView.findViewById(2131361881).setOnClickListener(this);
		((MainActivity) activity).setActionBarHeight(headerView);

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
		// countView3 is only set in onCreateView, so before then there is no view to post on and
		// the reload is skipped. After that, the reload runs 500 ms after the change.
		if (countView3 == null)
			return;
		// reload the counts shortly after the music changes
		countView3.postDelayed(new SummaryReloadTask(this), 500L);
	}

	@Override
	protected final void onDataLoaded(Object data)
	{
		SummaryData songSummary = (SummaryData) data;
		// A null adapter means the view was never created, so the loaded counts are dropped.
		if (songAdapter != null)
		{
			// Each group's count goes to the count view inside that group's row: group 1 to
			// countView2, group 2 to countView3, group 3 to countView4.
			countView2.setText(songSummary.group1Count + unitSuffix);
			countView3.setText(songSummary.group2Count + unitSuffix);
			countView4.setText(songSummary.group3Count + unitSuffix);
			songAdapter.setSongs(songSummary.playlists);
			// The count is read after setSongs, so it reflects the new list. For example, three
			// playlists show " ( 3 )".
			sectionCountView.setText(" ( " + songAdapter.getItemCount() + " )");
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
		// Gathers the three group counts and the playlist list into one result, which is passed to
		// onDataLoaded.
		SummaryData songSummary = new SummaryData((byte) 0);
		songSummary.group1Count = MusicSetManager.getInstance().getMusicCount(-3);
		songSummary.group2Count = MusicSetManager.getInstance().getMusicCount(-2);
		songSummary.group3Count = MusicSetManager.getInstance().getMusicCount(1);
		songSummary.playlists = MusicSetManager.getInstance().getPlaylists(false);

		return songSummary;
	}

	@Override
	public final void applySkin()
	{
		// The skin is read again because it may have changed since the field was initialised.
		skinConfig = MyApplication.instance.skin;
		headerView.setBackgroundColor(skinConfig.getBorderColor());
		ViewUtil.setBackground(group1View, skinConfig.getAccentFilter());
		ViewUtil.setBackground(group2View, skinConfig.getAccentFilter());
		ViewUtil.setBackground(group3View, skinConfig.getAccentFilter());

		group4View.setBackgroundColor(skinConfig.getPanelColor());
		titleView1.setTextColor(skinConfig.getTextColor());
		countView1.setTextColor(skinConfig.getTextColor());
		titleView2.setTextColor(skinConfig.getTextColor());
		titleView3.setTextColor(skinConfig.getTextColor());
		sectionCountView.setTextColor(skinConfig.getTextColor());
		countView2.setTextColor(skinConfig.getHintColor());
		countView3.setTextColor(skinConfig.getHintColor());
		countView4.setTextColor(skinConfig.getHintColor());

		dividerView1.setBackgroundColor(skinConfig.getDividerColor());
		dividerView2.setBackgroundColor(skinConfig.getDividerColor());
		dividerView3.setBackgroundColor(skinConfig.getDividerColor());
		dividerView4.setBackgroundColor(skinConfig.getDividerColor());

		// Each icon pair lists the light-theme drawable first.
		iconView1.setImageResource(skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		iconView2.setImageResource(skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		iconView3.setImageResource(skinConfig.isLightTheme() ? 2130837585 : 2130837586);
		iconView4.setImageResource(skinConfig.isLightTheme() ? 2130837587 : 2130837588);

		iconView6.setImageResource(skinConfig.isLightTheme() ? 2130837613 : 2130837614);
		iconView5.setImageResource(skinConfig.isLightTheme() ? 2130837611 : 2130837612);
		iconView7.setImageResource(skinConfig.isLightTheme() ? R.drawable.abc_textfield_search_material : 2130837581);

		// Rebinds the rows so their artwork uses the current skin's icon.
		songAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view)
	{
		// The ids cover back, new playlist, and the three groups. A click on a group row opens its
		// detail, and a click on its icon opens the action dialog.
		switch (view.getId())
		{
		case 2131361881:
			goBack();
			break;
		case 2131362064:
			PlaylistNameDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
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
			((MainActivity) activity).showFragment(SetDetailFragment.newInstance(PlaylistUtil.createAllSongsPlaylist(activity)));
			break;
		case 2131362118:
			PlaylistActionDialog.newInstance(PlaylistUtil.createAllSongsPlaylist(activity)).show(getFragmentManager(), null);
			break;
		default:
			break;
		}
	}
}
