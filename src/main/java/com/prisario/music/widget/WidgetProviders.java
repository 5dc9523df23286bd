/*
 * Queues one update for each widget type on the TaskExecutor worker, each given the ids currently
 * placed for its provider. The five updates then run one after another in the order written, off
 * the caller's thread.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * Refreshes every placed widget of the app; the play service calls it on each change.
 */
public final class WidgetProviders {

    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getAppWidgetIds returns the ids the home screen holds for one provider class; when none
        // is placed, the updater receives an empty array.
        TaskExecutor.execute(new SimpleWidgetUpdater(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, SimpleWidgetProvider.class))));
        TaskExecutor.execute(new SkinWidgetUpdater(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, SkinWidgetProvider.class))));
        TaskExecutor.execute(new TextWidgetUpdater(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, TextWidgetProvider.class))));
        // The list widgets' updaters also tell their lists that the data changed.
        TaskExecutor.execute(new MusicListWidgetUpdater(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, MusicListWidgetProvider.class))));
        // updateAll returns as soon as all five are queued, so the updates may not have run yet
        // when it returns.
        TaskExecutor.execute(new EqualizerWidgetUpdater(context, manager,
                manager.getAppWidgetIds(new ComponentName(context, EqualizerWidgetProvider.class))));
    }
}
