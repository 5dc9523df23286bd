/*
 * A search screen where each change to a text field refilters a list of all songs. onCreateView
 * builds the views and the adapter, starts loading the song list through TaskExecutor, and applies
 * the skin; the loaded list reaches the adapter in onDataLoaded. onTextChanged trims and
 * lowercases the text before filtering. The clear button empties the field, which fires
 * onTextChanged again. The adapter and row holders read skinConfig, songType, clearButton,
 * searchEdit and inputMethodManager directly from this fragment.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;

import java.util.List;

public final class SearchFragment extends BaseFragment2 implements TextWatcher, OnClickListener
{
	private LinearLayoutManager layoutManager;
	private View emptyView;
	private MusicRecyclerView recyclerView;
	private View actionBarView;
	EditText searchEdit;
	View clearButton;
	InputMethodManager inputMethodManager;
	private SearchAdapter resultAdapter;
	SkinStyle skinConfig;
	/**
	 * The set that is both searched and played from; the constructor sets it to the set of all
	 * music.
	 */
	MusicSet songType;

	public SearchFragment()
	{
		this.skinConfig = MyApplication.instance.skin;
		this.songType = MusicSet.getAllMusicSet();
	}

	public static SearchFragment newInstance()
	{
		return new SearchFragment();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// Hides the keyboard only when the input method is active and some view in the activity
		// has focus with a window token. The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		if (this.inputMethodManager.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
			this.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// "input_method" is Context.INPUT_METHOD_SERVICE. onPause and the result rows both use
		// this manager.
		this.inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
		View rootView = inflater.inflate(2130903101, null);
		this.emptyView = rootView.findViewById(2131362146);
		this.clearButton = rootView.findViewById(2131362128);
		this.clearButton.setOnClickListener(this);
		rootView.findViewById(2131362127).setOnClickListener(this);
		this.recyclerView = (MusicRecyclerView) rootView.findViewById(2131362150);
		this.recyclerView.setEmptyView(this.emptyView);

		this.layoutManager = new LinearLayoutManager(this.activity);
		this.recyclerView.setLayoutManager(this.layoutManager);
		// The adapter must exist before TaskExecutor.load and applySkin, since both lead to calls
		// on it.
		this.resultAdapter = new SearchAdapter(this, inflater);
		this.recyclerView.setAdapter(this.resultAdapter);
		this.searchEdit = (EditText) rootView.findViewById(2131362129);
		this.searchEdit.addTextChangedListener(this);
		this.actionBarView = rootView.findViewById(2131361802);
		((BaseActivity) this.activity).setActionBarHeight(this.actionBarView);
		TaskExecutor.load(this);
		applySkin();
		return rootView;
	}

	@Override
	public final void onMusicChanged(Music music)
	{
	}

	@Override
	protected final void onDataLoaded(Object data)
	{
		this.resultAdapter.setResults((List) data);
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
	}

	@Override
	public final void refreshData()
	{
		TaskExecutor.load(this);
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	protected final Object loadData()
	{
		// Fetches the songs of songType; onDataLoaded casts this result to a List.
		return MusicSetManager.getInstance().getMusicList(this.songType);
	}

	@Override
	public final void applySkin()
	{
		// Reread so that a skin change made elsewhere takes effect. The search field keeps fixed
		// translucent white text and hint colors whatever the skin.
		this.skinConfig = MyApplication.instance.skin;
		applyEmptyViewSkin(this.emptyView, this.skinConfig);
		actionBarView.setBackgroundColor(this.skinConfig.getBorderColor());
		this.searchEdit.setTextColor(0xCCFFFFFF);
		this.searchEdit.setHintTextColor(0x80FFFFFF);
		this.resultAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
		case 2131362127:
			goBack();
			break;
		case 2131362128:
			// Clearing the text fires onTextChanged, which refilters and updates the clear button.
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
		// A null text filters with a null query. Otherwise the text is trimmed and lowercased, so
		// "  Rock " becomes "rock".
		if (text == null)
			this.resultAdapter.filter(null);
		else
			this.resultAdapter.filter(text.toString().trim().toLowerCase());
	}
}
