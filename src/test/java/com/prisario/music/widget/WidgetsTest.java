/*
 * Robolectric tests for the home-screen widget providers. Each test creates a widget, clicks its
 * views to drive playback and checks the rendered titles, the button drawables and the activity
 * started by its open view. setUp resets shared state, scans the library and starts playing the
 * all-music set from its first track. The helpers text, texts, res and click all read the widget
 * whose id is in `id`, so added's createWidget must run first. Every action is followed by
 * TestSupport.flush before the widget's views are read again.
 */
package com.prisario.music.widget;

import android.appwidget.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static com.prisario.music.R.drawable.*;
import static com.prisario.music.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    MyApplication app;
    ShadowAppWidgetManager widgets;
    int id;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // These skin fields are static and outlive a single test, so each test resets them to -1
        // and the background cycle in switchesBackground starts from the same skin.
        SkinWidgetUpdater.currentSkin = TextWidgetUpdater.currentSkin = -1;
        TestSupport.scan();
        app = MyApplication.instance;
        // Resets the play mode so every test starts from the same mode icon; added then checks
        // only that one click changes it.
        app.getPlayer().getPlayMode().resetMode();
        // Starts playback at the first track, so a new widget shows "Alpha" by "Ann" with the
        // pause icon.
        MusicPlayService.play(app, MusicSet.getAllMusicSet(), MusicSetManager.getInstance().getAllMusic().get(0));
        TestSupport.flush();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    String text(View v, int id) {
        TextView t = v.findViewById(id);
        // A missing view gives "" rather than failing. Each found text gets a trailing "|", so a
        // title and artist join as "Bravo|Ben|".
        return t == null ? "" : t.getText() + "|";
    }

    String texts() {
        View v = widgets.getViewFor(id);
        return text(v, widget_advanced_title) + text(v, widget_advanced_subtitle);
    }

    int res(int view) {
        View v = widgets.getViewFor(id).findViewById(view);
        // Image views are compared by their drawable's source resource id, and other views by
        // their background's.
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    void click(int view) throws Exception {
        widgets.getViewFor(id).findViewById(view).performClick();
        TestSupport.flush();
    }

    /**
     * `open` is the view whose click must start MusicPlayActivity.
     */
    void added(Class<? extends AppWidgetProvider> provider, int layout, int open) throws Exception {
        id = widgets.createWidget(provider, layout);
        TestSupport.flush();
        assertTrue(texts().matches("Alpha.*Ann.*"));
        assertEquals(widget_pause, res(widget_advanced_play));
        assertEquals(ic_widget_favourited_no, res(widget_advanced_favourite));
        // Records the mode icon before the clicks so it can be compared after the mode click.
        int mode = res(widget_advanced_mode);
        click(widget_advanced_next);
        assertTrue(texts().startsWith("Bravo"));
        // Previous undoes the earlier next, so the title is back to Alpha. Favourite turns the
        // icon to "yes", and play pauses, which switches the icon to widget_play.
        click(widget_advanced_previous);
        click(widget_advanced_favourite);
        click(widget_advanced_mode);
        click(widget_advanced_play);
        assertTrue(texts().startsWith("Alpha"));
        assertEquals(ic_widget_favourited_yes, res(widget_advanced_favourite));
        assertNotEquals(mode, res(widget_advanced_mode));
        assertEquals(widget_play, res(widget_advanced_play));
        click(open);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("MusicPlayActivity"));
    }

    void switchesBackground(int layout) throws Exception {
        // Each click moves to the next skin, checked in the order shallow, white, deep. This only
        // holds from the start skin that setUp resets.
        for (int bg : new int[]{widget_skin_bg_shallow, widget_skin_bg_white, widget_skin_bg_deep}) {
            click(widget_skin);
            assertEquals(bg, res(layout));
        }
    }

    @Test
    public void simpleWidget() throws Exception {
        added(SimpleWidgetProvider.class, R.layout.widget_simple, widget_advanced_image);
    }

    @Test
    public void skinWidget() throws Exception {
        added(SkinWidgetProvider.class, R.layout.widget_skin, widget_advanced_image);
        switchesBackground(widget_skin_layout);
    }

    @Test
    public void textWidget() throws Exception {
        added(TextWidgetProvider.class, R.layout.widget_text, widget_advanced_image);
        switchesBackground(widget_text_layout);
    }

    @Test
    public void listWidget() throws Exception {
        added(MusicListWidgetProvider.class, R.layout.widget_music_list, widget_bottom_layout);
        // the home screen's list
        var rows = Robolectric.buildService(WidgetMusicService.class).create().get().onGetViewFactory(null);
        rows.onDataSetChanged();
        ListView list = widgets.getViewFor(id).findViewById(list_view);
        // The array only sets the row count; getView applies the factory's RemoteViews for each
        // position.
        list.setAdapter(new ArrayAdapter<Object>(app, 0, new Object[rows.getCount()]) {
            @Override
            public View getView(int i, View old, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app, parent);
            }
        });
        // Measuring and laying out makes the list create its child views, so getChildAt(1) and
        // getChildAt(2) are not null.
        list.measure(500, 2000);
        list.layout(0, 0, 500, 2000);
        View row = list.getChildAt(1);
        assertEquals("Bravo|Ben|", text(row, widget_item_title) + text(row, widget_item_artist));
        // Clicking the third row (position 2) should play that track, checked through the widget's
        // title "Charlie".
        list.performItemClick(list.getChildAt(2), 2, 2);
        TestSupport.flush();
        assertTrue(texts().startsWith("Charlie"));
    }
}
