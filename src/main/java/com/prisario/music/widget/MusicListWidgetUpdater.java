/*
 * Rebuilds each list-style music widget from the current playback state. Transport buttons send
 * service actions built by ImagePathUtil, and the bottom area opens MusicPlayActivity. The title,
 * artist and the play, favourite and mode icons follow the current track. The list is backed by
 * WidgetMusicService and shows a notice view when it is empty, and after pushing the views the
 * host is asked to reload it. The application is resolved once in the constructor, falling back to
 * MyApplication.instance.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.prisario.music.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.WidgetMusicService;
import com.prisario.music.util.ImagePathUtil;

public final class MusicListWidgetUpdater implements Runnable {

	private AppWidgetManager widgetManager;

	private int[] widgetIds;

	private MyApplication app;

	public MusicListWidgetUpdater(Context context, AppWidgetManager manager, int[] widgetIds) {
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

			// A fresh RemoteViews is inflated for each widget id, so every run sets all bindings
			// again.
			RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_music_list);

			// Request code 0 with FLAG_UPDATE_CURRENT makes each run reuse and update the
			// PendingIntent for an equal intent rather than add a new one.
			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_play, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_previous, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_next, PendingIntent.getService(app, 0, ImagePathUtil.buildActionIntent(app, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));

			// The favourite and mode buttons use the current time as their request code instead,
			// so the code differs between runs.
			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_favourite, PendingIntent.getService(app, (int) System.currentTimeMillis(), ImagePathUtil.buildActionIntent(app, "opraton_action_change_favourite"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_advanced_mode, PendingIntent.getService(app, (int) System.currentTimeMillis(), ImagePathUtil.buildActionIntent(app, "opraton_action_change_mode"), PendingIntent.FLAG_UPDATE_CURRENT));

			remoteViews.setOnClickPendingIntent(R.id.widget_bottom_layout, PendingIntent.getActivity(app, (int) System.currentTimeMillis(), new Intent(app, MusicPlayActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

			// With an empty playlist only the play icon is set; the title, artist, favourite and
			// mode views keep the layout's defaults.
			if (!app.isPlaylistEmpty()) {
				Music music = app.getCurrentMusic();
				boolean isPlay = app.getPlayer().isPlaying();

				// Favourite state is looked up in MusicSetManager by the current track's id.
				boolean isFavor = MusicSetManager.getInstance().isFavourite(music.getId());

				remoteViews.setTextViewText(R.id.widget_advanced_title, music.getTitle());
				remoteViews.setTextViewText(R.id.widget_advanced_subtitle, music.getArtist());
				remoteViews.setImageViewResource(R.id.widget_advanced_play, isPlay ? R.drawable.widget_pause : R.drawable.widget_play);
				remoteViews.setImageViewResource(R.id.widget_advanced_favourite, isFavor ? R.drawable.ic_widget_favourited_yes : R.drawable.ic_widget_favourited_no);
				// The mode icon comes from the player's current play mode.
				remoteViews.setImageViewResource(R.id.widget_advanced_mode, app.getPlayer().getPlayMode().getPlayIcon());
			} else {
				remoteViews.setImageViewResource(R.id.widget_advanced_play, R.drawable.widget_play);
			}

			Intent intent = new Intent(app, WidgetMusicService.class);
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// The list items come from the RemoteViewsFactory that WidgetMusicService provides.
			remoteViews.setRemoteAdapter(R.id.list_view, intent);

			Intent playIntent = new Intent(app, MusicPlayService.class);
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			remoteViews.setPendingIntentTemplate(R.id.list_view, PendingIntent.getService(app, (int) System.currentTimeMillis(), playIntent, PendingIntent.FLAG_UPDATE_CURRENT));

			// The notice view is shown in place of the list while its adapter has no items.
			remoteViews.setEmptyView(R.id.list_view, R.id.notice);

			// Exceptions for one widget id are ignored, so the remaining widgets still update.
			try {
				widgetManager.updateAppWidget(widgetIds[i], remoteViews);
				widgetManager.notifyAppWidgetViewDataChanged(widgetIds[i], R.id.list_view);
			} catch (Exception e) {
			}
		}
	}
}
