/*
 * Shows the songs of one MusicSet, with an action bar for back, search and a playlist menu.
 * onCreateView resolves the set, builds the list and calls refreshData, which hands the fragment
 * to TaskExecutor. loadData fetches the set's songs from MusicSetManager, and onDataLoaded passes
 * them to SetDetailAdapter and highlights the playing song when this set is the one playing. Sets
 * with a positive id also allow adding songs through AddToListFragment and reordering by drag
 * through DetailMoveListener.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistMenuPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.TaskExecutor;

import java.io.File;
import java.util.ArrayList;

public final class SetDetailFragment extends BaseFragment2 implements View.OnClickListener {

    private View actionBar;
    private MusicRecyclerView recyclerView;
    SetDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    /**
     * True when this set equals the application's current set. It is recomputed on each load, and
     * onMusicChanged uses it to decide whether to move the highlight.
     */
    boolean isCurrentSet;
    MusicSet musicSet;
    /**
     * Set in the constructor so it is never null when SongHolder reads it; applySkin replaces it
     * with the global skin current at that moment.
     */
    SkinStyle skin;

    public SetDetailFragment() {
        this.skin = MyApplication.instance.skin;
    }

    public static SetDetailFragment newInstance(MusicSet set) {
        SetDetailFragment fragment = new SetDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", set);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MusicSet musicSet = null;
        Bundle arguments = getArguments();
        if (arguments != null)
            musicSet = (MusicSet) arguments.getSerializable("set");
        // Without a set argument, the fragment falls back to the all-songs playlist from
        // PlaylistUtil.
        if (musicSet == null) {
            musicSet = PlaylistUtil.createAllSongsPlaylist(activity);
        }
        this.musicSet = musicSet;
        View rootView = layoutInflater.inflate(R.layout.fragment_set_detail, null);
        this.emptyView = rootView.findViewById(2131362146);
        // Only sets with a positive id show the add button inside the empty view.
        if (this.musicSet.getId() > 0) {
            View addView = this.emptyView.findViewById(2131362149);
            addView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(this);
        }
        this.recyclerView = rootView.findViewById(2131362150);
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setLayoutManager(this.layoutManager = new LinearLayoutManager(activity));
        this.adapter = new SetDetailAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        // Drag reordering is attached only for the same positive-id sets.
        if (this.musicSet.getId() > 0)
            new ItemTouchHelper(new ItemTouchCallback(new DetailMoveListener(this))).attachToRecyclerView(this.recyclerView);
        this.actionBar = rootView.findViewById(2131361802);
        // For id -4 the lookup matches the action bar itself, since View.findViewById checks the
        // view's own id first. The whole bar is hidden, and none of its buttons get listeners or a
        // title.
        if (this.musicSet.getId() == -4)
            this.actionBar.findViewById(2131361802).setVisibility(View.GONE);
        else {
            this.actionBar.findViewById(2131361881).setOnClickListener(this);
            this.actionBar.findViewById(2131362079).setOnClickListener(this);
            this.actionBar.findViewById(2131362078).setOnClickListener(this);
            TextView textView = (TextView) this.actionBar.findViewById(2131361882);
            // For id -6 the name holds a path and only its last segment is shown, so a name ending
            // in /Music/Rock shows Rock.
            if (this.musicSet.getId() == -6) {
                String path = this.musicSet.getName();
                textView.setText(new File(path).getName());
            } else
                textView.setText(this.musicSet.getName());
        }
        ((BaseActivity) activity).setActionBarHeight(this.actionBar);
        // Loading runs through TaskExecutor with this fragment as the task. The list arrives in
        // onDataLoaded.
        refreshData();
        applySkin();
        return rootView;
    }

    @Override
    public final void onMusicChanged(Music music) {
        if (this.isCurrentSet)
            this.adapter.setCurrentMusic(music);
        // For id -2, a DetailRefreshRunnable is posted 500 ms after each song change; the null
        // check covers calls made before the list exists.
        if (this.musicSet.getId() == -2 && this.recyclerView != null)
            this.recyclerView.postDelayed(new DetailRefreshRunnable(this), 500);
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        // Checked again on every load, because the playing set may have changed since the last
        // load.
        this.isCurrentSet = this.musicSet.equals(MyApplication.instance.getCurrentSet());
        this.adapter.setSongs((ArrayList) obj);
        if (this.isCurrentSet)
            this.adapter.setCurrentMusic(MyApplication.instance.getCurrentMusic());
    }

    @Override
    protected final Object loadData() {
        return MusicSetManager.getInstance().getMusicList(this.musicSet);
    }

    @Override
    public final void refreshData() {
        TaskExecutor.load(this);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.actionBar.setBackgroundColor(this.skin.getBorderColor());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case 2131361881:
                goBack();
                return;
            case 2131362078:
                new PlaylistMenuPopup(activity, musicSet).show(view);
                return;
            case 2131362079:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                return;
            // Reachable only from the add button, which gets this listener only for sets with a
            // positive id.
            case 2131362149:
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
        }
    }
}
