/*
 * Shows a confirm dialog naming the set and launches the system picker for an image on Pick. On a
 * result it resolves the returned Uri to a file path through ImagePathUtil. A usable path replaces
 * the set's row in album_picture, by delete then insert on MusicSetManager's database, and
 * MusicPlayService.notifyDataChanged then reports the change. The dialog closes in every case once
 * a result arrives.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.art.ItemSelection;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ImagePathUtil;

/**
 * Picks an image from the device and stores its path as the set's cover art in album_picture,
 * one row per set (s_id and s_name), read back as the set's art path.
 */
public final class ItemSelectionDialog extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView and used again in onActivityResult, so the arguments
     * must hold it before the view is built.
     */
    private ItemSelection selection;

    public static ItemSelectionDialog newInstance(ItemSelection selection) {
        ItemSelectionDialog dialog = new ItemSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selection", selection);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        selection = (ItemSelection) getArguments().getSerializable("selection");
        View root = inflater.inflate(R.layout.dialog_confirm, null);
        ((TextView) root.findViewById(R.id.negativeButton)).setText(R.string.action_cover);
        ((TextView) root.findViewById(R.id.action_message)).setText(getString(R.string.cover_message,
                ImagePathUtil.isEmpty(selection.title) ? selection.artist : selection.title));
        TextView pickView = (TextView) root.findViewById(R.id.positiveButton);
        pickView.setText(R.string.cover_pick);
        pickView.setOnClickListener(this);
        // Any click other than the pick button, including one on the split view, closes the
        // dialog.
        root.findViewById(R.id.split).setOnClickListener(this);
        return root;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.positiveButton)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        else
            dismiss();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent gives null here, which skips the database work.
        String path = resultCode == Activity.RESULT_OK && data != null ? ImagePathUtil.getPath(activity, data.getData()) : null;
        if (!ImagePathUtil.isEmpty(path)) {
            MusicSetManager manager = MusicSetManager.getInstance();
            try {
                SQLiteDatabase database = manager.getDatabase();
                // Deleting first keeps one row per s_id and s_name; without it each pick would add
                // another row.
                database.delete("album_picture", "s_id = ? and s_name = ?",
                        new String[]{String.valueOf(selection.setId), selection.name});
                ContentValues values = new ContentValues();
                values.put("type", selection.type);
                values.put("s_id", selection.setId);
                values.put("s_name", selection.name);
                values.put("title", selection.title);
                values.put("artist", selection.artist);
                values.put("path", path);
                database.insert("album_picture", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released even when the insert throws. A failure is only
                // printed, and notifyDataChanged still runs.
                manager.close((Cursor) null);
            }
            MusicPlayService.notifyDataChanged(activity);
        }
        dismiss();
    }
}
