/*
 * Base for the playback notification: a subclass builds the Notification for a song and its
 * playing state, using the two PendingIntents made here. The constructor registers the
 * low-importance channel on API 26 and up, so a subclass must be constructed before anything is
 * posted on that channel. Action intents start MusicPlayService with an action string, and the
 * content intent opens MusicPlayActivity.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisario.music.R;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * The play notification: its buttons send actions to MusicPlayService, a tap opens the player
 * screen.
 */
public abstract class BaseNotification {
    /** Android 8 shows a notification only on a channel. */
    protected static final String CHANNEL_ID = "playback";
    protected Context context;

    public BaseNotification(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.playback_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * All action intents share request code 0 and differ only by action. The action is part of
     * PendingIntent matching, so each action gets its own PendingIntent, and a repeated action
     * reuses the existing one.
     */
    protected final PendingIntent getActionIntent(String action) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected final PendingIntent getContentIntent() {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        // The context may be a service rather than an activity, so the activity is started in a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public abstract Notification buildNotification(Music music, boolean isPlaying);
}
