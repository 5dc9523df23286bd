/*
 * Lists a new-playlist entry followed by every playlist's name. A tap either opens
 * PlaylistNameDialog for the set or merges the set into the chosen playlist. Grid position 0 is
 * the new entry, so position n maps to playlists index n minus one. The names and the playlists
 * list are built together in onCreateView and must keep the same order.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the playlist that a set's songs are added to: a new one (named in PlaylistNameDialog) or
 * one of the playlists.
 */
public final class MusicSetDialog extends BaseFragment implements AdapterView.OnItemClickListener {
    private MusicSet musicSet;
    private List playlists;

    public static MusicSetDialog newInstance(MusicSet set) {
        MusicSetDialog dialog = new MusicSetDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        musicSet = (MusicSet) getArguments().getSerializable("set");
        // Kept in a field because onItemClick maps the tapped position back to this same list.
        playlists = MusicSetManager.getInstance().getPlaylists(true);
        ArrayList names = new ArrayList();
        names.add(getString(R.string.new_playlist));
        for (Object playlist : playlists)
            names.add(((MusicSet) playlist).getName());
        View view = inflater.inflate(R.layout.dialog_actions, null);
        ((TextView) view.findViewById(R.id.set_action_title)).setText(R.string.action_add_to);
        GridView gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(this);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dismiss();
        if (position == 0) {
            PlaylistNameDialog.newInstance(musicSet, null, 3).show(getActivityFragmentManager(), null);
            return;
        }
        // Example: tapping position 3 merges into playlists.get(2), and the boolean result picks
        // the success or the failure toast.
        boolean flag = MusicSetManager.getInstance().mergeSet(musicSet, (MusicSet) playlists.get(position - 1));
        ToastUtil.showToast(activity, flag ? R.string.add_success : R.string.add_failed);
        // The service is told to update its playlist whether or not the merge succeeded.
        MusicPlayService.updatePlaylist(activity);
    }
}
