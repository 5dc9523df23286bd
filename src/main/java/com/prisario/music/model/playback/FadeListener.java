/*
 * Callbacks a VolumeFader uses to drive a player: start, pause and volume updates.
 */
package com.prisario.music.model.playback;

/**
 * Told by VolumeFader when to start, when to pause and which volume (0 to 1) to use.
 */
public interface FadeListener {
    void onVolumeChanged(float volume);

    void onPlay();

    void onPause();
}
