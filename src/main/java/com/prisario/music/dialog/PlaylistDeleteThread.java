/*
 * Loads the set's songs on this thread, then calls MusicDeleteThread.run directly instead of
 * start, so the deletion runs on this thread rather than a second one.
 */
package com.prisario.music.dialog;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;

/**
 * Deletes every song of a set in the background (MusicDeleteThread's work on the set's songs).
 */
final class PlaylistDeleteThread extends Thread {
    private final MusicActionFragment fragment;
    private final MusicSet set;

    PlaylistDeleteThread(MusicActionFragment fragment, MusicSet set) {
        this.fragment = fragment;
        this.set = set;
    }

    @Override
    public final void run() {
        new MusicDeleteThread(fragment, MusicSetManager.getInstance().getMusicList(set)).run();
    }
}
