/*
 * Rebuilds each text music widget from the current playback state, with a background chosen from a
 * cached theme value. Transport buttons send service actions from ImagePathUtil, and a skin button
 * sends the change-skin action with extra 1. Tapping the art opens MusicPlayActivity, and the
 * title, artist, art and icons follow the current track. Its currentSkin is a static field
 * separate from SkinWidgetUpdater's and is loaded from getTextWidgetTheme.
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

public final class TextWidgetUpdater implements Runnable {

	private AppWidgetManager widgetManager;

	private int[] widgetIds;

	private MyApplication app;

	public TextWidgetUpdater(Context context, AppWidgetManager manager, int[] widgetIds) {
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
	 * -1 means not loaded. The value read from preferences is cached for all instances and later
	 * runs until other code assigns this public field.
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
			// Preferences are read again only while the cached value is negative.
			if (currentSkin < 0) {
				currentSkin = PreferenceManager.getInstance().getTextWidgetTheme();
			}

			// 0 maps to the deep background, 1 to shallow, and any other value to white, the same
			// three drawables SkinWidgetUpdater uses.
			if (currentSkin == 0) {
				background = R.drawable.widget_skin_bg_deep;
			} else if (currentSkin == 1) {
				background = R.drawable.widget_skin_bg_shallow;
			} else {
				background = R.drawable.widget_skin_bg_white;
			}

			RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_text);
			remoteViews.setInt(R.id.widget_text_layout, "setBackgroundResource", background);

			// Request code 0 with FLAG_UPDATE_CURRENT lets each run update the existing
			// PendingIntent for an equal intent.
			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_play, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_previous, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_favourite, PendingIntent.getService(app, (int) System.currentTimeMillis(), ImagePathUtil.buildActionIntent(app, "opraton_action_change_favourite"), PendingIntent.FLAG_UPDATE_CURRENT));

			// SkinWidgetUpdater sends this action with 0, while this widget passes 1 as the extra.
			remoteViews.setOnClickPendingIntent(R.id.widget_skin, PendingIntent.getService(app, (int) System.currentTimeMillis(), ImagePathUtil.buildActionIntentWithExtra(app, "opraton_action_change_widget_skin", 1), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_mode, PendingIntent.getService(app, (int) System.currentTimeMillis(), ImagePathUtil.buildActionIntent(app, "opraton_action_change_mode"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_image, PendingIntent.getActivity(app, (int) System.currentTimeMillis(), new Intent(app, MusicPlayActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

			// With an empty playlist only the play icon is set; the text, the art and the other
			// icons keep the layout's defaults.
			if (!app.isPlaylistEmpty()) {
				Music music = app.getCurrentMusic();
				boolean isPlay = app.getPlayer().isPlaying();

				// Favourite state is looked up in MusicSetManager by the current track's id.
				boolean isFavor = MusicSetManager.getInstance().isFavourite(music.getId());

				remoteViews.setTextViewText(R.id.widget_advanced_title, music.getTitle());
				remoteViews.setTextViewText(R.id.widget_advanced_subtitle, music.getArtist());

				// The art comes from the unsized loader call, so no target size is requested.
				remoteViews.setImageViewBitmap(R.id.widget_advanced_image, AlbumArtLoader.loadSongBitmap(music));
				remoteViews.setImageViewResource(R.id.widget_advanced_play, isPlay ? R.drawable.widget_pause : R.drawable.widget_play);
				remoteViews.setImageViewResource(R.id.widget_advanced_favourite, isFavor ? R.drawable.ic_widget_favourited_yes : R.drawable.ic_widget_favourited_no);
				remoteViews.setImageViewResource(R.id.widget_advanced_mode, app.getPlayer().getPlayMode().getPlayIcon());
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
