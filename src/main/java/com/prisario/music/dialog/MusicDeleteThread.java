/*
 * Runs on its own thread. For each song the check accepts, it removes the song from
 * MusicSetManager and from the play queue. It then notifies once and switches to the UI thread to
 * close the fragment's progress and refresh ActivityEdit.
 */
package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtil;

import java.util.List;

/**
 * Deletes the songs in the background the way MusicActionFragment deletes one, then closes the
 * fragment's progress dialog on the UI thread.
 */
final class MusicDeleteThread extends Thread {
    private final MusicActionFragment fragment;
    private final Activity activity;
    private final List musics;

    MusicDeleteThread(MusicActionFragment fragment, List musics) {
        this.fragment = fragment;
        this.activity = fragment.activity;
        this.musics = musics;
    }

    @Override
    public final void run() {
        for (Object item : musics) {
            Music music = (Music) item;
            // Only a song for which MusicUtil.checkMusic returns 1 is removed; other songs stay in
            // both places.
            if (MusicUtil.checkMusic(activity, music.getPath()) == 1) {
                MusicSetManager.getInstance().removeMusic(music.getId());
                MusicPlayService.removeMusic(activity, music);
            }
        }
        // One notification after the loop, whatever the number of songs removed, including none.
        MusicPlayService.notifyDataChanged(activity);
        // Views may only be touched on the UI thread, so the progress dialog is closed from there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissProgress();
                if (activity instanceof ActivityEdit)
                    ((ActivityEdit) activity).refreshData();
            }
        });
    }
}
