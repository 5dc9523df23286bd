/*
 * Starts and stops playback with an optional volume fade, taking audio focus through
 * AudioFocusManager when starting and giving it up when stopping. When fades are off, the listener
 * is called at once; when they are on, a message is posted to FadeHandler on the main looper.
 * setVolume clamps a volume before passing it to the listener.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.ToastUtil;

/**
 * 渐入渐出
 */
public final class VolumeFader {
    /**
     * Bound to the main looper, so fade messages are handled on the UI thread whatever thread
     * calls fadeIn or fadeOut.
     */
    Handler handler = new FadeHandler(this, Looper.getMainLooper());
    FadeListener listener;

    // 将音量限制在 0 到 1 之间后通知监听器
    static void setVolume(VolumeFader fader, float volume) {
        if (fader.listener != null) {
            // For example, 1.3 becomes 1.0 and -0.2 becomes 0.0; with no listener, the value is
            // dropped.
            float clamped = Math.min(Math.max(volume, 0.0F), 1.0F);
            fader.listener.onVolumeChanged(clamped);
        }
    }

    public final void setListener(FadeListener listener) {
        this.listener = listener;
    }

    public final boolean fadeIn() {
        // 渐入
        boolean started;
        // If focus is refused, a toast is shown, the listener is not called and false is returned.
        if (!AudioFocusManager.getInstance().requestFocus()) {
            ToastUtil.show(MyApplication.instance, R.string.mv_can_not_play);
            started = false;
        } else if (!PreferenceManager.getInstance().isFadeEnabled()) {
            // 没有开启渐入渐出
            if (this.listener != null) {
                // 回调
                this.listener.onPlay();
            }
            started = true;
        } else {
            // Removes pending messages of both kinds first, so a new fade-in is not mixed with an
            // earlier fade-out still queued.
            clearMessages();
            // Posts message 0 with arg1 0; onPlay is then called right away, not after the fade.
            this.handler.obtainMessage(0, 0, 0).sendToTarget();
            if (this.listener != null) {
                this.listener.onPlay();
            }
            started = true;
        }
        return started;
    }

    public final void fadeOut() {
        // Gives up focus immediately, before any fade runs.
        AudioFocusManager.getInstance().abandonFocus();

        if (!PreferenceManager.getInstance().isFadeEnabled()) {
            // 没有开启渐入渐出
            if (this.listener != null) {
                this.listener.onPause();
            }
            return;
        }
        clearMessages();
        // With fades on, only message 1 with arg1 20 is posted; onPause is not called here.
        this.handler.obtainMessage(1, 20, 0).sendToTarget();
    }

    public final void pauseImmediately() {
        AudioFocusManager.getInstance().abandonFocus();
        if (this.listener != null) {
            this.listener.onPause();
        }
    }

    private void clearMessages() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
    }
}
