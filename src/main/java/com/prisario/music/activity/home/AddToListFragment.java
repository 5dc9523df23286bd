package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.SavedDataHolder;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.SelectorUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

/**
 * Lets the user pick songs from the whole library to add to musicSet. pickedSongs holds the new
 * picks and oldSong holds the songs already in the set, so the two lists never overlap after a
 * select-all.
 */
public final class AddToListFragment extends BaseFragment2 implements View.OnClickListener {

    private View actionBar;
    private MusicRecyclerView recyclerView;
    private AddToListAdapter adapter;
    private TextView selectCountText;
    private ImageView selectAllView;
    private TextView confirmView;
    private View emptyView;
    MusicSet musicSet;
    final ArrayList pickedSongs = new ArrayList();
    final ArrayList oldSong = new ArrayList();
    SkinStyle skin = MyApplication.instance.skin;

    final void updateSelectState() {
        // Select-all shows as selected only if something new is picked and new plus old picks
        // together equal adapter.getItemCount(). For example, 3 old and 7 new against 10 lights it. A set
        // that already holds every song never lights it, because pickedSongs stays empty.
        this.selectAllView.setSelected(!this.pickedSongs.isEmpty() && this.pickedSongs.size() + this.oldSong.size() == this.adapter.getItemCount());
        this.selectCountText.setText(getString(2131165440, Integer.valueOf(this.pickedSongs.size())));
    }

    public static AddToListFragment newInstance(MusicSet set) {
        AddToListFragment fragment = new AddToListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", set);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        // With no "set" argument the fragment falls back to MusicSet(-1), so getName() and
        // getMusicList() further down never get a null set.
        if (arguments != null)
            this.musicSet = (MusicSet) arguments.getSerializable("set");
        if (this.musicSet == null)
            this.musicSet = new MusicSet(-1);
        View inflate = layoutInflater.inflate(R.layout.fragment_add_to_list, null);
        this.emptyView = inflate.findViewById(2131362146);
        this.recyclerView = (MusicRecyclerView) inflate.findViewById(2131362150);
        this.recyclerView.setEmptyView(inflate.findViewById(2131362146));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.adapter = new AddToListAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        this.actionBar = inflate.findViewById(2131361802);
        this.actionBar.findViewById(2131361838).setOnClickListener(this);
        this.selectCountText = (TextView) this.actionBar.findViewById(2131361839);
        ((TextView) this.actionBar.findViewById(2131361994)).setText(new StringBuilder(String.valueOf(activity.getString(2131165412))).append(" ").append(this.musicSet.getName())
                .toString());
        this.selectAllView = (ImageView) this.actionBar.findViewById(2131361840);
        this.selectAllView.setOnClickListener(this);
        this.confirmView = (TextView) inflate.findViewById(2131361897);
        this.confirmView.setOnClickListener(this);
        ((MainActivity) activity).setActionBarHeight(this.actionBar);
        // On restore, the picks come back from SavedDataHolder under the key written in onSaveInstanceState(). The
        // set contents and the library are reloaded fresh. refreshData() is not used here because
        // it would clear the restored picks.
        if (bundle != null) {
            this.pickedSongs.clear();
            this.pickedSongs.addAll((ArrayList) SavedDataHolder.get("FragmentAddToList_select"));
            this.oldSong.clear();
            this.oldSong.addAll(MusicSetManager.getInstance().getMusicList(this.musicSet));
            this.adapter.setSongs(MusicSetManager.getInstance().getAllMusic());
            updateSelectState();
        } else {
            refreshData();
        }
        applySkin();
        return inflate;
    }

    @Override
    public final void refreshData() {
        this.pickedSongs.clear();
        this.oldSong.clear();
        this.oldSong.addAll(MusicSetManager.getInstance().getMusicList(this.musicSet));
        this.adapter.setSongs(MusicSetManager.getInstance().getAllMusic());
        updateSelectState();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stores pickedSongs under the same key onCreateView reads back on restore.
        SavedDataHolder.put("FragmentAddToList_select", this.pickedSongs);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        this.actionBar.setBackgroundColor(this.skin.getBorderColor());
        this.selectAllView.setImageDrawable(this.skin.createPlainSelector(activity));
        this.adapter.notifyDataSetChanged();
        ViewUtil.setBackground(this.confirmView, SelectorUtil.create(452984831, 234881023));
        this.confirmView.setTextColor(this.skin.getTextColor());
        applyEmptyViewSkin(this.emptyView, this.skin);
    }

    @Override
    public final void onDestroyView() {
        // Closes the progress dialog opened by the confirm click before the base class runs.
        ProgressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case 2131361840:
                // Toggling on selects every adapter song except those already in the set. Toggling
                // off empties the selection completely, not just the rows added by the last
                // toggle.
                view.setSelected(!view.isSelected());
                this.pickedSongs.clear();
                if (view.isSelected()) {
                    this.pickedSongs.addAll(this.adapter.songs);
                    this.pickedSongs.removeAll(this.oldSong);
                }
                this.adapter.notifyDataSetChanged();
                this.updateSelectState();
                return;
            case 2131361897:
                // The dialog stays up while AddSongsThread runs. It is also dismissed in onDestroyView().
                ProgressDialog.show(activity, activity.getString(2131165464));
                new AddSongsThread(this).start();
                return;
            case 2131361838:
                ((MainActivity) activity).popFragment();
        }
    }
}
