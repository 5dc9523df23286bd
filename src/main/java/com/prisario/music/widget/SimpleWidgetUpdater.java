/*
 * Rebuilds each simple music widget from the current playback state. Transport buttons send
 * service actions built by ImagePathUtil, and tapping the art opens MusicPlayActivity. The title,
 * artist, album art and the play, favourite and mode icons follow the current track. This layout
 * has no collection view, so the views are only pushed with updateAppWidget. The application is
 * resolved once in the constructor, falling back to MyApplication.instance when the context's
 * application is not a MyApplication.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.prisario.music.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.util.ImagePathUtil;
import com.lb.library.ScreenUtil;

public final class SimpleWidgetUpdater implements Runnable {

    private AppWidgetManager widgetManager;

    private int[] widgetIds;

    private MyApplication app;

    public SimpleWidgetUpdater(Context context, AppWidgetManager manager, int[] widgetIds) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof MyApplication) {
            this.app = (MyApplication) appContext;
        } else {
            this.app = MyApplication.instance;
        }
        this.widgetManager = manager;
        this.widgetIds = widgetIds;
    }

    @Override
    public final void run() {
        // A null or empty id array makes the run a no-op.
        if (widgetIds == null || widgetIds.length == 0) {
            return;
        }

        for (int i = 0; i < widgetIds.length; i++) {

            // A fresh RemoteViews is inflated from the layout for each widget id, so every run
            // sets all bindings again.
            RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_simple);

            // Request code 0 with FLAG_UPDATE_CURRENT makes the play, previous and next buttons
            // reuse and update the PendingIntent for an equal intent on every run.
            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_play,
                    PendingIntent.getService(app, 0,
                            ImagePathUtil.buildActionIntent(app, "music_action_play_pause"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_previous,
                    PendingIntent.getService(app, 0,
                            ImagePathUtil.buildActionIntent(app, "music_action_previous"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next,
                    PendingIntent.getService(app, 0,
                            ImagePathUtil.buildActionIntent(app, "music_action_next"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next,
                    PendingIntent.getService(app, 0,
                            ImagePathUtil.buildActionIntent(app, "music_action_next"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next,
                    PendingIntent.getService(app, 0,
                            ImagePathUtil.buildActionIntent(app, "music_action_next"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            // The favourite and mode buttons use the current time in milliseconds, cast to int, as
            // their request code.
            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_favourite,
                    PendingIntent.getService(app, (int) System.currentTimeMillis(),
                            ImagePathUtil.buildActionIntent(app, "opraton_action_change_favourite"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_mode,
                    PendingIntent.getService(app, (int) System.currentTimeMillis(),
                            ImagePathUtil.buildActionIntent(app, "opraton_action_change_mode"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_image,
                    PendingIntent.getActivity(app, (int) System.currentTimeMillis(),
                            new Intent(app, MusicPlayActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            // With an empty playlist only the play icon is set; the text, the art and the other
            // icons keep the layout's defaults.
            if (!app.isPlaylistEmpty()) {
                Music music = app.getCurrentMusic();
                boolean isPlay = app.getPlayer()
                        .isPlaying();

                // Favourite state is looked up in MusicSetManager by the current track's id.
                boolean isFavor = MusicSetManager.getInstance()
                        .isFavourite(music.getId());

                remoteViews.setTextViewText(R.id.widget_advanced_title, music.getTitle());
                remoteViews.setTextViewText(R.id.widget_advanced_subtitle, music.getArtist());

                // Both sides use the screen width, so a 1080px-wide screen requests a 1080x1080
                // bitmap. That bitmap is then parceled to the widget host along with the views.
                int image_size = ScreenUtil.getScreenWidth(app);
                remoteViews.setImageViewBitmap(R.id.widget_advanced_image, AlbumArtLoader.loadSongBitmapSized(music,
                        image_size, image_size,
                        R.drawable.art_placeholder_dark));

                remoteViews.setImageViewResource(R.id.widget_advanced_play,
                        isPlay ? R.drawable.widget_pause : R.drawable.widget_play);

                remoteViews.setImageViewResource(R.id.widget_advanced_favourite,
                        isFavor ? R.drawable.ic_widget_favourited_yes : R.drawable.ic_widget_favourited_no);

                // The mode icon comes from the player's current play mode.
                remoteViews.setImageViewResource(R.id.widget_advanced_mode,
                        app.getPlayer()
                                .getPlayMode()
                                .getPlayIcon());
            } else {
                remoteViews.setImageViewResource(R.id.widget_advanced_play, R.drawable.widget_play);
            }

            // Any exception from the host for one id is swallowed, and the loop moves on to the
            // next.
            try {
                widgetManager.updateAppWidget(widgetIds[i], remoteViews);
            } catch (Exception e) {
            }
        }
    }
}
