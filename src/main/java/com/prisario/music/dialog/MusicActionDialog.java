/*
 * Builds the action list for one song from its arguments and shows it in a three-column grid
 * through ActionGridAdapter. On a tap it closes itself and runs the chosen action. The favourite
 * cell is chosen once at build time from MusicSetManager.isFavourite, so the grid offers only the
 * action that flips the current state. Follow-up dialogs are shown on the activity's fragment
 * manager.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

/**
 * Grid of actions for one song of a set: play, add to queue, favourite on/off, edit tags, add to a
 * playlist and delete.
 */
public final class MusicActionDialog extends BaseFragment implements AdapterView.OnItemClickListener {
    private Music music;
    private MusicSet musicSet;

    /**
     * Both objects travel as Serializable arguments, so they can be read back in onCreateView
     * after the fragment is recreated.
     */
    public static MusicActionDialog newInstance(Music music, MusicSet set) {
        MusicActionDialog dialog = new MusicActionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", set);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        musicSet = (MusicSet) getArguments().getSerializable("set");
        View view = inflater.inflate(R.layout.dialog_actions, null);
        ArrayList items = new ArrayList();
        items.add(new MenuItem(R.string.action_play, R.drawable.ic_action_play));
        items.add(new MenuItem(R.string.action_add_queue, R.drawable.ic_action_add_queue));
        // Read only when the view is built; if the state changes while the dialog is open, the
        // grid still offers the earlier choice.
        if (MusicSetManager.getInstance().isFavourite(music.getId()))
            items.add(new MenuItem(R.string.action_favourite_off, R.drawable.ic_action_favourite_off));
        else
            items.add(new MenuItem(R.string.action_favourite_on, R.drawable.ic_action_favourite_on));
        items.add(new MenuItem(R.string.action_edit_tags, R.drawable.ic_action_edit));
        items.add(new MenuItem(R.string.action_add_to, R.drawable.ic_action_add_to));
        items.add(new MenuItem(R.string.action_delete_song, R.drawable.ic_action_delete));
        GridView gridView = (GridView) view.findViewById(R.id.grid);
        // Six cells in three columns give two rows.
        gridView.setNumColumns(3);
        gridView.setAdapter(new ActionGridAdapter(this, inflater, items));
        gridView.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.set_action_title)).setText(music.getTitle());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        dismiss();
        // ActionGridAdapter gives each cell its title's id.
        switch (view.getId()) {
        case R.string.action_play:
            MusicPlayService.play(activity, musicSet, music);
            break;
        case R.string.action_add_queue:
            MusicPlayService.addMusic(activity, music);
            break;
        case R.string.action_favourite_on:
            // Updates the song with 1 and the current time in milliseconds, then calls
            // notifyDataChanged on the service.
            MusicSetManager.getInstance().updateMusicSet(1, System.currentTimeMillis(), music.getId());
            MusicPlayService.notifyDataChanged(activity);
            break;
        case R.string.action_favourite_off:
            // Clearing passes 0 with a time of 0.
            MusicSetManager.getInstance().updateMusicSet(0, 0L, music.getId());
            MusicPlayService.notifyDataChanged(activity);
            break;
        case R.string.action_edit_tags:
            MusicEditFragment editFragment = new MusicEditFragment();
            // The edit fragment receives this dialog's own arguments, so it reads the same song
            // and set under the same keys.
            editFragment.setArguments(getArguments());
            editFragment.show(getActivityFragmentManager(), null);
            break;
        case R.string.action_add_to:
            // No set is given, only the song, so the naming dialog works on this one song.
            PlaylistNameDialog.newInstance(null, music, 3).show(getActivityFragmentManager(), null);
            break;
        case R.string.action_delete_song:
            // Deletion is handed to a MusicActionFragment built for this one song.
            MusicActionFragment.newInstanceForMusic(music).show(getActivityFragmentManager(), null);
            break;
        default:
            break;
        }
    }
}
