/*
 * Wraps AudioManager's focus calls in a lazily made singleton bound to the application context.
 * The listener pauses the player on a lasting or a temporary loss. Every other focus change leaves
 * playback as it is, including a regain, which does not resume it, and a can-duck loss.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.media.AudioManager;

import com.prisario.music.activity.base.MyApplication;

/**
 * Holds the app's audio focus while it plays. Losing the focus to another app pauses the player.
 */
public final class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private static AudioFocusManager instance;
    private final AudioManager audioManager;

    private AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager(MyApplication.instance);
        }
        return instance;
    }

    public final boolean requestFocus() {
        // The stream-based request, asking for lasting focus on STREAM_MUSIC. Only a GRANTED
        // result counts as true.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public final void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            MyApplication.instance.getPlayer().pause();
        }
    }
}
