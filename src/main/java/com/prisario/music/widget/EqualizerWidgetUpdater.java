/*
 * Rebuilds each given equalizer widget with a settings button that opens ActivityEqualizer and a
 * list backed by WidgetEqualizerService. It then pushes the views and asks the host to reload the
 * list data.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.prisario.music.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.service.WidgetEqualizerService;

public final class EqualizerWidgetUpdater implements Runnable {

	private AppWidgetManager widgetManager;

	private int[] widgetIds;

	private MyApplication app;

	public EqualizerWidgetUpdater(Context context, AppWidgetManager manager, int[] widgetIds) {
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

	@Override
	public final void run() {
		// A null or empty id array makes the run a no-op.
		if (widgetIds == null || widgetIds.length == 0) {
			return;
		}

		for (int i = 0; i < widgetIds.length; i++) {

			RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.widget_equalizer);

			// The request code is the current time in milliseconds cast to int, so it varies
			// between runs.
			remoteViews.setOnClickPendingIntent(R.id.equalizer_setting, PendingIntent.getActivity(app, (int) System.currentTimeMillis(), new Intent(app, ActivityEqualizer.class), PendingIntent.FLAG_UPDATE_CURRENT));

			Intent intent = new Intent(app, WidgetEqualizerService.class);
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds[i]);
			remoteViews.setRemoteAdapter(R.id.list_view, intent);

			Intent playIntent = new Intent(app, MusicPlayService.class);
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// The template is the base intent that fill-in intents from clicked list items are
			// merged into.
			remoteViews.setPendingIntentTemplate(R.id.list_view, PendingIntent.getService(app, (int) System.currentTimeMillis(), playIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			// A failure for one widget id is swallowed, so the loop goes on to the rest.
			try {
				widgetManager.updateAppWidget(widgetIds[i], remoteViews);
				// Makes the host call onDataSetChanged on the list's RemoteViewsFactory.
				widgetManager.notifyAppWidgetViewDataChanged(widgetIds[i], R.id.list_view);
			} catch (Exception e) {
			}
		}
	}
}
