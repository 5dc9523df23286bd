/*
 * Shows the music sets for one set id, or for one artist, as a list or a grid. The factory methods
 * store the id in the arguments; for an artist they store the name together with id -5.
 * onCreateView reads the arguments, hides the action bar in artist mode, picks the layout from the
 * stored list order and starts loading through TaskExecutor. loadData chooses the artist query or
 * the set-id query by the same test, and onDataLoaded passes the result to the adapter.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SongMenuPopup;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.util.PreferenceManager;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;
import com.lb.library.ScreenUtil;

import java.util.List;

public class SongListFragment extends BaseFragment2 implements OnClickListener
{
	private MusicRecyclerView recyclerView;
	private SongSetAdapter songAdapter;
	private View emptyView;
	private View actionBarView;
	/**
	 * -5 serves both as the default and, together with a non-null artist, as the artist mode
	 * marker.
	 */
	int setId;
	SkinStyle skinConfig;
	private String artist;

	public SongListFragment()
	{
		this.skinConfig = MyApplication.instance.skin;
	}

	public static SongListFragment newInstanceBySetId(int setId)
	{
		SongListFragment fragment = new SongListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("setId", setId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static SongListFragment newInstanceByArtist(String artist)
	{
		SongListFragment fragment = new SongListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("artist", artist);
		bundle.putInt("setId", -5);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			// Missing arguments fall back to -5 with no artist, which takes the set-id path.
			this.setId = getArguments().getInt("setId", -5);
			this.artist = getArguments().getString("artist", null);
		}
		else
			this.setId = -5;
		
		View rootView = inflater.inflate(R.layout.fragment_song_list, null);
		this.emptyView = rootView.findViewById(2131362146);
		this.actionBarView = rootView.findViewById(2131361802);
		// The action bar is wired only outside artist mode; in artist mode it is hidden and its
		// buttons get no listeners.
		if(this.setId != -5 || this.artist == null)
		{
			this.actionBarView.findViewById(2131361995).setOnClickListener(this);
			this.actionBarView.findViewById(2131361997).setOnClickListener(this);
			this.actionBarView.findViewById(2131361996).setOnClickListener(this);
			((TextView) this.actionBarView.findViewById(2131361998)).setText(PlaylistUtil.getSpecialNameRes(this.setId));
			((BaseActivity) this.activity).setActionBarHeight(this.actionBarView);
		}
		else 
			this.actionBarView.setVisibility(View.GONE);
		
		recyclerView = (MusicRecyclerView) rootView.findViewById(2131362150);
		this.songAdapter = new SongSetAdapter(this, inflater);
		// The adapter is created before this call because updateLayoutManager configures it.
		int displayMode = PreferenceManager.getInstance().getListOrder(this.setId);
		updateLayoutManager(displayMode);
		this.recyclerView.setEmptyView(this.emptyView);
		this.recyclerView.setAdapter(this.songAdapter);
		TaskExecutor.load(this);
		applySkin();
		return rootView;
	}

	@Override
	protected final void onDataLoaded(Object data)
	{
		// Guards against a load finishing before onCreateView has made the adapter.
		if (this.songAdapter == null)
			return;
		this.songAdapter.setItems((List) data);
	}

	@Override
	public final void refreshData()
	{
		TaskExecutor.load(this);
	}

	@Override
	protected final Object loadData()
	{
		if(this.setId == -5 && this.artist != null)
			return MusicSetManager.getInstance().getMusicSetsByArtist(this.artist);
		else
			return MusicSetManager.getInstance().getMusicSets(this.setId);
	}

	// 0 shows a list, any other mode a grid
	public final void updateLayoutManager(int displayMode)
	{
		// Returns early if onCreateView has not yet found the recycler view.
		if (this.recyclerView == null)
			return;
		LinearLayoutManager layoutManager;
		if (displayMode == 0)
		{
			layoutManager = new LinearLayoutManager(this.activity);
			this.songAdapter.setDisplay(false, AlbumArtLoader.defaultSize);
		}
		else
		{
			// A grid uses 3 columns in landscape and 2 in portrait, and each cell gets an equal
			// share of the screen width; for example, 1080 px over 2 columns gives 540 px.
			int spanCount = ScreenUtil.isLandscape(this.activity) ? 3 : 2;
			layoutManager = new GridLayoutManager(this.activity, spanCount);
			this.songAdapter.setDisplay(true, ScreenUtil.getScreenWidth(this.activity) / spanCount);
		}
		this.recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public final void applySkin()
	{
		this.skinConfig = MyApplication.instance.skin;
		applyEmptyViewSkin(this.emptyView, this.skinConfig);
		actionBarView.setBackgroundColor(this.skinConfig.getBorderColor());
		this.songAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case 2131361995:
			goBack();
			break;
		case 2131361997:
			((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
			break;
		case 2131361996:
			// The popup is built for this fragment's set id.
			new SongMenuPopup(this.activity, this.setId).show(view);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}
}
