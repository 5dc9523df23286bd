/*
 * Drives the volume ramp of a VolumeFader on the handler's looper. Each message sets the volume to
 * arg1/20 and, unless it is at the end, posts the next step 50 ms later, so a full fade is 21
 * volume steps over about one second.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Steps the volume of a VolumeFader: message 0 fades in from arg1 (0) up to 20 steps, message 1
 * fades out from arg1 (20) down to 0 and then pauses.
 */
final class FadeHandler extends Handler {
    private static final int STEPS = 20;
    private static final long STEP_DELAY = 50L;
    private final VolumeFader fader;

    FadeHandler(VolumeFader fader, Looper looper) {
        super(looper);
        this.fader = fader;
    }

    @Override
    public final void handleMessage(Message msg) {
        int step = msg.arg1;
        // Example: step 7 gives 7/20 = 0.35.
        VolumeFader.setVolume(fader, step / (float) STEPS);
        if (msg.what == 0) {
            if (step < STEPS) {
                sendMessageDelayed(obtainMessage(0, step + 1, 0), STEP_DELAY);
            }
        } else if (msg.what == 1) {
            if (step > 0) {
                sendMessageDelayed(obtainMessage(1, step - 1, 0), STEP_DELAY);
            } else if (fader.listener != null) {
                // Silent now: the pause happens at the end of the fade-out.
                fader.listener.onPause();
            }
        }
    }
}
