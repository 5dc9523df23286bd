/*
 * Dialog button listener that starts ScanMusicActivity from the popup's activity.
 */
package com.prisario.music.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.activity.ScanMusicActivity;

/**
 * The scan entry of the playlist menu: a confirmed dialog opens the music scan.
 */
final class PlaylistMenuDialogListener implements DialogInterface.OnClickListener {
    private final PlaylistMenuPopup popup;

    PlaylistMenuDialogListener(PlaylistMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so any button this listener is attached to starts the
        // scan.
        popup.activity.startActivity(new Intent(popup.activity, ScanMusicActivity.class));
    }
}
