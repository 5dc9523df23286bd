/*
 * Rebuilds each skin music widget from the current playback state, with a background chosen by a
 * cached skin value. Transport buttons send service actions built by ImagePathUtil, and a skin
 * button sends a change-skin action with extra 0. Tapping the art opens MusicPlayActivity, and the
 * combined title line, the art and the icons follow the current track. The skin value lives in a
 * public static field, so all instances share it, and it is read from preferences only while it is
 * negative.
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
import com.prisario.music.util.PreferenceManager;

public final class SkinWidgetUpdater implements Runnable {

    private AppWidgetManager widgetManager;

    private int[] widgetIds;

    private MyApplication app;

    public SkinWidgetUpdater(Context context, AppWidgetManager manager, int[] widgetIds) {
        Context appContext = context.getApplicationContext();
        // Falls back to the static MyApplication.instance when the application context is not a
        // MyApplication.
        if (appContext instanceof MyApplication) {
            this.app = (MyApplication) appContext;
        } else {
            this.app = MyApplication.instance;
        }
        this.widgetManager = manager;
        this.widgetIds = widgetIds;
    }

    /**
     * -1 means not loaded yet. Once set from getSkinWidgetTheme, the value stays cached for later
     * runs and instances until some code assigns it again.
     */
    public static int currentSkin = -1;

    @Override
    public final void run() {
        // A null or empty id array makes the run a no-op.
        if (widgetIds == null || widgetIds.length == 0) {
            return;
        }

        for (int i = 0; i < widgetIds.length; i++) {
            int background;
            // Unless preferences return a negative value, only the first pass of the first run
            // reads them.
            if (currentSkin < 0) {
                currentSkin = PreferenceManager.getInstance().getSkinWidgetTheme();
            }

            // 0 picks the deep background and 1 the shallow one; any other value, including a
            // negative read from preferences, picks the white one.
            if (currentSkin == 0) {
                background = R.drawable.widget_skin_bg_deep;
            } else if (currentSkin == 1) {
                background = R.drawable.widget_skin_bg_shallow;
            } else {
                background = R.drawable.widget_skin_bg_white;
            }

            RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_skin);
            // setInt has the host call setBackgroundResource on the root layout view with the
            // chosen drawable.
            remoteViews.setInt(R.id.widget_skin_layout, "setBackgroundResource", background);

            // Request code 0 with FLAG_UPDATE_CURRENT makes the play, previous and next buttons
            // reuse and update the PendingIntent for an equal intent on each run.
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

            // The favourite, skin and mode buttons use the current time in milliseconds, cast to
            // int, as their request code.
            remoteViews.setOnClickPendingIntent(R.id.widget_advanced_favourite,
                    PendingIntent.getService(app, (int) System.currentTimeMillis(),
                            ImagePathUtil.buildActionIntent(app, "opraton_action_change_favourite"),
                            PendingIntent.FLAG_UPDATE_CURRENT));

            // TextWidgetUpdater sends the same action with 1 instead of 0 as the extra.
            remoteViews.setOnClickPendingIntent(R.id.widget_skin,
                    PendingIntent.getService(app, (int) System.currentTimeMillis(),
                            ImagePathUtil.buildActionIntentWithExtra(app, "opraton_action_change_widget_skin", 0),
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

                boolean isFavor = MusicSetManager.getInstance()
                        .isFavourite(music.getId());

                // Title and artist share one view, giving text such as "Song - Artist".
                remoteViews.setTextViewText(R.id.widget_advanced_title,
                        music.getTitle() + " - " + music.getArtist());
                // This uses the unsized loader call, unlike the sized one in SimpleWidgetUpdater.
                remoteViews.setImageViewBitmap(R.id.widget_advanced_image, AlbumArtLoader.loadSongBitmap(music));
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

            // A failure for one id is swallowed, so the remaining widgets still update.
            try {
                widgetManager.updateAppWidget(widgetIds[i], remoteViews);
            } catch (Exception e) {
            }
        }
    }
}
