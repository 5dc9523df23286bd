/*
 * Hands each update broadcast for this widget to the TaskExecutor worker, so
 * MusicListWidgetUpdater builds the views off the main thread, queued behind earlier background
 * tasks.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * Home screen widget; every update is built by MusicListWidgetUpdater.
 */
public final class MusicListWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        TaskExecutor.execute(new MusicListWidgetUpdater(context, appWidgetManager, appWidgetIds));
    }
}
