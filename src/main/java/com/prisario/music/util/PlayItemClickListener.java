/*
 * Handles the background-play row of the menu dialog. Nothing is sent to MusicPlayService, so
 * playback continues after the screen closes.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * "Play in the background": closes the menu and the app's screen; the music goes on.
 */
final class PlayItemClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Activity activity;

    PlayItemClickListener(ShowMenuDialogTask task, AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
