/*
 * Builds the ongoing playback notification from a single custom layout holding title, artist,
 * album art and four buttons, using NotificationCompat.Builder. Button taps are sent as
 * PendingIntents from getActionIntent, and a tap on the notification uses getContentIntent.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prisario.music.R;
import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;

public final class SimpleNotification extends BaseNotification {
    public SimpleNotification(Context context) {
        super(context);
    }

    @Override
    public final Notification buildNotification(Music music, boolean isPlaying) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String title = music.getTitle(); // 歌曲名
        String artist = music.getArtist(); // 歌手名
        // Loaded at defaultSize square, with the empty-art placeholder.
        Bitmap bitmap = AlbumArtLoader.loadDefaultSongBitmap(music); // 专辑图
        // 创建RemoteViews
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.prisario_notification);
        // 设置RemoteViews
        // android图标点击意图
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_next, getActionIntent("music_action_previous"));
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_play_pause, getActionIntent("music_action_play_pause"));
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_repeat, getActionIntent("music_action_next"));
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_shuffle, getActionIntent("music_action_stop"));
        remoteViews.setImageViewBitmap(R.id.notification_image_art, bitmap);
        remoteViews.setImageViewResource(R.id.notification_btn_play_pause,
                isPlaying ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
        remoteViews.setTextViewText(R.id.notification_text1, title);
        remoteViews.setTextViewText(R.id.notification_text2, artist);
        // setOnlyAlertOnce stops repeated rebuilds, such as play/pause changes, from sounding or
        // showing the ticker again while the notification is still posted.
        builder.setContent(remoteViews).setContentIntent(getContentIntent()).setWhen(System.currentTimeMillis()).setTicker(title).setOngoing(true).setOnlyAlertOnce(true).setSmallIcon(R.drawable.ic_app_status);
        Notification notification = builder.build();
        // Replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
}
