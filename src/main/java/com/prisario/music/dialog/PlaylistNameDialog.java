/*
 * Dialog with a text field for a playlist name, whose use is chosen by the integer "target"
 * argument. Target 1 renames the given set in the database, and target 2 adds the playing track to
 * the set with the entered name. Target 3 adds one track, merges another set, or adds a list of
 * tracks into that set. onClick checks the trimmed name, runs the chosen branch, asks the play
 * service to update playlists and closes the dialog; cancel just closes it.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

public final class PlaylistNameDialog extends BaseFragment implements View.OnClickListener {
    private EditText nameInput;
    private Music music;
    private MusicSet musicSet;
    private int target;
    private ArrayList musics;
    
    /**
     * The set and the track may each be null; onClick picks its branch from which of them is
     * present.
     */
    public static PlaylistNameDialog newInstance(MusicSet paramMusicSet,
            Music music, int paramInt) {
        PlaylistNameDialog dialog = new PlaylistNameDialog();
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("set", paramMusicSet);
        localBundle.putSerializable("music", music);
        localBundle.putInt("target", paramInt);
        dialog.setArguments(localBundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle bundle) {
        if (getArguments() != null) {
            musicSet = (MusicSet) getArguments().getSerializable("set");
            music = (Music) getArguments().getSerializable("music");
            // newInstance does not put "musics", so this is non-null only when the arguments were
            // filled some other way.
            musics = (ArrayList) getArguments().getSerializable("musics");
            // A missing target reads as 0, which matches none of the branches 1 to 3 in onClick.
            target = getArguments().getInt("target", 0);
        }
        View localView = inflater.inflate(R.layout.dialog_playlist_name,
                null);
        localView.findViewById(R.id.dialog_ok).setOnClickListener(this);
        localView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        nameInput = ((EditText) localView.findViewById(R.id.dialog_edit_text));
        // In rename mode the heading text is replaced and the field is filled with the current
        // name. The caret goes to the end, so typing appends to it.
        if (1 == target) {
            ((TextView) localView.findViewById(2131361978))
                    .setText(2131165322);
            nameInput.setText(musicSet.getName());
            nameInput.setSelection(musicSet.getName().length());
        }
        return localView;
    }

    @Override
    public final void onClick(View paramView) {
        boolean flag = false;
        switch (paramView.getId()) {
        case R.id.dialog_cancel:
            dismiss();
            return;
        case R.id.dialog_ok:
            String name = nameInput.getText().toString().trim();
            // Whitespace-only input trims to empty and is rejected with a toast before anything is
            // written.
            if (name.isEmpty()) {
                ToastUtil.showToast(activity, 2131165285);
                return;
            }
            // Taken names are refused for every target, and this check also comes before any
            // write.
            if (MusicSetManager.getInstance().containsName(name)) {
                ToastUtil.showToast(activity, 2131165408);
                return;
            }
            if (1 == target) {
                // Rename the playlist and the name stored with its artwork
                MusicSetManager manager = MusicSetManager.getInstance();
                MusicSet set = this.musicSet;
                try {
                    SQLiteDatabase database = manager.getDatabase();
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    database.update("playlist", values, "_id = ?",
                            new String[]{String.valueOf(set.getId())});
                    // Clearing the values makes the second update write only s_name; otherwise
                    // "name" would also be sent to album_picture.
                    values.clear();
                    values.put("s_name", name);
                    // Artwork rows point to the playlist through s_id, so both updates are keyed
                    // on the same set id.
                    database.update("album_picture", values, "s_id = ?",
                            new String[]{String.valueOf(set.getId())});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    manager.close((Cursor) null);
                }
                // The set object passed in is renamed too, keeping it in step with the database
                // row.
                musicSet.setName(name);
            } else {
                MusicSet namedSet = MusicSetManager.getInstance()
                        .getSetByName(name);
                if (2 == target) {
                    MusicSetManager.getInstance().addMusicToSet(
                            MyApplication.instance.getPlayer().getCurrentMusicId(),
                            namedSet.getId());
                    ToastUtil.showToast(activity, 2131165281);
                } else if (3 == target) {
                    // Only the first non-null source is used: a single track wins over a set, and
                    // a set wins over a track list. With none of them, flag stays false and the
                    // failure toast shows.
                    if(music != null) {
                        flag = MusicSetManager.getInstance().addMusicToSet(
                                music.getId(), namedSet.getId());
                    }
                    else if (musicSet != null) {
                        flag = MusicSetManager.getInstance().mergeSet(
                                musicSet, namedSet);
                    } else if (musics != null) {
                        flag = MusicSetManager.getInstance().addMusicsToSet(
                                musics, namedSet);
                    }
                    ToastUtil.showToast(activity,  flag ? 2131165229 : 2131165319);
                    // An ActivityEdit host reloads its data so it shows the additions.
                    if(activity instanceof ActivityEdit) {
                        ((ActivityEdit) activity).refreshData();
                    }
                }
            }
            // Every target reaches this after a valid name, so the service is told to update
            // playlists in rename mode too.
            MusicPlayService.updatePlaylist(activity);
            dismiss();
            return;
        default:
            break;
        }
        
    }

}
