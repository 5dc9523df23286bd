/*
 * Declares the callbacks that the player sends to each registered listener; BaseActivity
 * implements all of them and passes most on to its pages.
 */
package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Told by the player about every change of the playback; the listeners live in
 * MyApplication.instance.listeners and are called on the main thread.
 */
public interface PlayStateListener {

    /** The current song changed (null when the queue is empty). */
    void onMusicChanged(Music music);

    /** Playing started (true) or stopped (false). */
    void onPlayingChanged(boolean playing);

    /** The player's state changed; the value is the player's own state code. */
    void onPlayStateChanged(int state);

    /** The play queue or the library data changed: lists are to be read again. */
    void onPlayListChanged();

    /**
     * Start, pause and end of playback; BaseActivity leaves these empty because onPlayingChanged
     * comes first.
     */
    void onPlayStart();

    void onPlayPause();

    void onPlayEnd();

    /** The play mode changed. */
    void refreshMode();
}
