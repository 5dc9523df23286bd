/*
 * Reads the fragment's pickedSongs and musicSet when it runs, not when it is made. Storing the
 * songs and notifying MusicPlayService both happen on this thread; only the dialog and the page
 * changes go through runOnUiThread.
 */
package com.prisario.music.activity.home;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

/**
 * Adds the fragment's picks to its set in the background, then closes the progress dialog and
 * the page on the UI thread.
 */
final class AddSongsThread extends Thread {
    private final AddToListFragment fragment;

    AddSongsThread(AddToListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The hosting activity must be a MainActivity, or the cast throws before anything is
        // stored.
        final MainActivity activity = (MainActivity) fragment.activity;
        // A copy of pickedSongs is passed, so the set receives the picks as they stood when the
        // thread ran.
        MusicSetManager.getInstance().addMusicsToSet(new ArrayList(fragment.pickedSongs), fragment.musicSet);
        MusicPlayService.notifyDataChanged(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismiss();
                activity.popFragment();
            }
        });
    }
}
