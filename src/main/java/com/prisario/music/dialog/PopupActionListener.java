/*
 * Dialog button listener that sends the stop action to MusicPlayService and then finishes the
 * popup's activity.
 */
package com.prisario.music.dialog;

import android.content.DialogInterface;

import com.prisario.music.service.MusicPlayService;

/**
 * The exit entry of the song menu: a confirmed dialog stops the music and closes the activity.
 */
final class PopupActionListener implements DialogInterface.OnClickListener {
    private final SongMenuPopup popup;

    PopupActionListener(SongMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is not checked; any button using this listener stops the music and
        // exits.
        MusicPlayService.sendAction(popup.activity, "music_action_stop");
        popup.activity.finish();
    }
}
