/*
 * Handles the exit row of the menu dialog that ShowMenuDialogTask shows.
 */
package com.prisario.music.util;

import android.app.AlertDialog;
import android.view.View;

import com.prisario.music.service.MusicPlayService;

/**
 * "Exit": stops the music and closes the app.
 */
final class ExitItemClickListener implements View.OnClickListener {
    private final ShowMenuDialogTask task;
    private final AlertDialog dialog;

    ExitItemClickListener(ShowMenuDialogTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // MusicPlayService stops the player and then itself, which also removes the notification.
        MusicPlayService.sendAction(task.activity, "music_action_stop");
        // Closes the screen that opened the menu.
        task.activity.finish();
    }
}
