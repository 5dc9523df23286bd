/*
 * Creates an equalizer widget and checks that its settings button opens ActivityEqualizer. It then
 * builds rows from WidgetEqualizerService's factory and taps row 8 the way a launcher does: it
 * sends the list's PendingIntent with that row's fill-in intent. The Pop preset then becomes
 * current, and its check mark shows once the rows are reloaded.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.service.WidgetEqualizerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerWidgetTest {

    /**
     * Marks the row's RemoteViews as a collection item, as rows of a widget list are, and inflates
     * them with the application context.
     */
    private static View row(RemoteViewsService.RemoteViewsFactory rows, int i) {
        RemoteViews views = rows.getViewAt(i);
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        return views.apply(MyApplication.instance, null);
    }

    @Test
    public void rowsSelectPresetsButtonOpensPage() throws Exception {
        TestSupport.reset();
        MyApplication app = MyApplication.instance;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(EqualizerWidgetProvider.class, R.layout.widget_equalizer);
        TestSupport.flush();
        View widget = widgets.getViewFor(id);
        widget.findViewById(R.id.equalizer_setting).performClick();
        assertEquals(ActivityEqualizer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetEqualizerService.class).onGetViewFactory(null);
        // The factory loads its rows only in `onDataSetChanged`, so it runs before any
        // `getViewAt`, and again after the change so the check mark follows the new preset.
        rows.onDataSetChanged();
        View pop = row(rows, 8);
        assertEquals("Pop", ((TextView) pop.findViewById(R.id.widget_item_title)).getText().toString());
        assertEquals(View.INVISIBLE, pop.findViewById(R.id.widget_item_check).getVisibility());
        // The row's click is stored under the internal fillInIntent tag; its launch options give
        // the fill-in intent, which is merged into the list's PendingIntent when that is sent.
        Intent fillIn = ((RemoteViews.RemoteResponse) pop.getTag(com.android.internal.R.id.fillInIntent)).getLaunchOptions(pop).first;
        ((PendingIntent) widget.findViewById(R.id.list_view).getTag()).send(app, 0, fillIn);
        TestSupport.flush();
        assertEquals("Pop", EqualizerManager.getInstance().getCurrentPreset().getName());
        rows.onDataSetChanged();
        assertEquals(View.VISIBLE, row(rows, 8).findViewById(R.id.widget_item_check).getVisibility());
    }
}
