/*
 * Builds the ongoing playback notification from two custom layouts. The compact view shows title,
 * artist, art and three buttons; the expanded view has four buttons, larger art and one combined
 * "title-artist" line. Each button is wired to a PendingIntent from BaseNotification's
 * getActionIntent using the music_action_* strings, and a tap on the notification itself uses
 * getContentIntent. Album art is fetched as a Bitmap through AlbumArtLoader twice per build, once
 * for each size.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.prisario.music.R;
import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;

public final class ExpandedNotification extends BaseNotification {
    public ExpandedNotification(Context context) {
        super(context);
    }

    @Override
    public final Notification buildNotification(Music music, boolean isPlaying) {
        String title = music.getTitle(); // 歌曲名
        String artist = music.getArtist(); // 歌手名
        // 点击意图
        PendingIntent prev = getActionIntent("music_action_previous");
        PendingIntent playPause = getActionIntent("music_action_play_pause");
        PendingIntent next = getActionIntent("music_action_next");
        PendingIntent stop = getActionIntent("music_action_stop");
        // small_notification
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.small_notification);
        // setOnClickPendingIntent
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_play_pause, playPause);
        // In the compact layout, the view with id notification_btn_repeat sends the next action
        // and notification_btn_shuffle sends stop; there is no previous button here.
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_repeat, next);
        remoteViews.setOnClickPendingIntent(R.id.notification_btn_shuffle, stop);
        // 设置专辑图
        remoteViews.setImageViewBitmap(R.id.notification_image_art,
                AlbumArtLoader.loadSongBitmapSized(music, AlbumArtLoader.defaultSize, AlbumArtLoader.defaultSize,
                        R.drawable.art_placeholder_light));
        // 播放或暂停
        remoteViews.setImageViewResource(R.id.notification_btn_play_pause,
                isPlaying ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
        // 设置文本
        remoteViews.setTextViewText(R.id.notification_text1, title);
        remoteViews.setTextViewText(R.id.notification_text2, artist);
        // big_notification
        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.big_notification);
        // The expanded layout adds the previous action, attached to the view with id
        // notification_btn_next.
        bigRemoteViews.setOnClickPendingIntent(R.id.notification_btn_next, prev);
        bigRemoteViews.setOnClickPendingIntent(R.id.notification_btn_play_pause, playPause);
        bigRemoteViews.setOnClickPendingIntent(R.id.notification_btn_repeat, next);
        bigRemoteViews.setOnClickPendingIntent(R.id.notification_btn_shuffle, stop);
        // 设置专辑图
        int bigSize = (int) (AlbumArtLoader.defaultSize * 1.8f);
        bigRemoteViews.setImageViewBitmap(R.id.notification_image_art,
                AlbumArtLoader.loadSongBitmapSized(music, bigSize, bigSize,
                        R.drawable.art_placeholder_light));
        // 播放或暂停
        bigRemoteViews.setImageViewResource(R.id.notification_btn_play_pause,
                isPlaying ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);

        // 设置文本
        bigRemoteViews.setTextViewText(R.id.notification_text1, (new StringBuilder(String.valueOf(title)).append("-")
                .append(artist)).toString());

        // 创建notification
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(getContentIntent());
        builder.setSmallIcon(R.drawable.ic_app_status); // 小图标
        builder.setOngoing(true);
        builder.setTicker(title); // 显示的title
        // setVisibility exists only from API 21; VISIBILITY_PUBLIC shows the full content on the
        // lock screen.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        // From API 26 a notification must name a channel; CHANNEL_ID comes from BaseNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(CHANNEL_ID);
        }
        Notification notification = builder.build();
        // The custom views are assigned after build, replacing the content views the builder
        // produced.
        notification.contentView = remoteViews;
        notification.bigContentView = bigRemoteViews;
        // Replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
}
