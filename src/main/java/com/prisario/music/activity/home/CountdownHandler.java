/*
 * Keeps a MoreFragment's sleep-timer label ticking once a second: each message recomputes the time
 * left from the stored end time and posts the next message, until no time is left and the label
 * shows sleep_off.
 */
package com.prisario.music.activity.home;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.R;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.TimeUtil;

final class CountdownHandler extends Handler {
    final MoreFragment fragment;

    CountdownHandler(MoreFragment moreFragment) {
        super();
        this.fragment = moreFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        long remaining = PreferenceManager.getInstance().getSleepEndTime() - System.currentTimeMillis();
        if (remaining > 0L) {
            this.fragment.sleepTimeText.setText(TimeUtil.formatDuration(remaining));
            this.sendEmptyMessageDelayed(0, 1000L);
        } else {
            this.fragment.sleepTimeText.setText(R.string.sleep_off);
        }

    }
}
