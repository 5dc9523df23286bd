/*
 * Shows every folder set in a vertical list under a top bar with back, search and menu buttons.
 * onCreateView builds the views and the adapter, then applySkin colors them. loadData reads the
 * folder sets, and onDataLoaded passes them to the adapter. FolderAdapter and FolderHolder read
 * the skin field through their owner reference. The fragment stays registered with SkinWatcher
 * from view creation until onDestroy.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SongMenuPopup;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinWatcher;

import java.util.List;

public final class FolderFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Starts as the application skin. applySkin reloads it, so rows bound afterwards use the new
     * colors.
     */
    SkinStyle skin = MyApplication.instance.skin;

    private MusicRecyclerView recyclerView;
    private View emptyView;
    private View topBar;
    private FolderAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folder, null);

        emptyView = v.findViewById(R.id.home_empty_view);
        recyclerView = (MusicRecyclerView) v.findViewById(R.id.home_list_view);
        // The list shows emptyView while the adapter has no items, which is the case until data
        // arrives.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FolderAdapter(this, inflater);
        recyclerView.setAdapter(adapter);

        topBar = v.findViewById(R.id.home_top_bar);
        topBar.findViewById(R.id.home_top_button1).setOnClickListener(this);
        topBar.findViewById(R.id.home_top_button3).setOnClickListener(this);
        topBar.findViewById(R.id.home_top_button4).setOnClickListener(this);
        // -6 is the id of the folder set
        ((TextView) topBar.findViewById(R.id.home_top_text)).setText(PlaylistUtil.getSpecialNameRes(-6));
        ((BaseActivity) activity).setActionBarHeight(topBar);

        // Registration comes after every view that applySkin touches exists. applySkin is then run
        // once directly, so the first draw already uses the current skin.
        SkinWatcher.register(this);
        applySkin();
        return v;
    }

    @Override
    protected Object loadData() {
        return MusicSetManager.getInstance().getMusicSets(-6);
    }

    @Override
    protected void onDataLoaded(Object data) {
        // adapter is set only in onCreateView, so data that arrives before any view exists is
        // dropped.
        if (adapter != null)
            adapter.setItems((List) data);
    }

    @SuppressWarnings("deprecation")
	@Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        topBar.setBackgroundColor(skin.getBorderColor());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_top_button1:
                goBack();
                break;
            case R.id.home_top_button3:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.home_top_button4:
                // The popup is anchored on the tapped button and targets the folder set.
                new SongMenuPopup(activity, -6).show(view);
                break;
        }
    }

    @Override
    public final void onDestroy() {
        SkinWatcher.unregister(this);
        super.onDestroy();
    }
}
