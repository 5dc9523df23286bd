/*
 * Tests the floating lyric window. `setUp` writes an .lrc file beside the first song, starts
 * playing it and builds DeskLrcService by hand. `window()` feeds the service the start intents the
 * app queued and returns the line shown in the overlay. The tests cover the overlay-permission
 * request, showing only while enabled and while no page is visible, and which lyric line shows for
 * a playback position.
 */
package com.prisario.music.service;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.*;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.lrc.LrcController;
import com.prisario.music.util.PreferenceManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.concurrent.TimeUnit;

import static com.prisario.music.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeskLrcServiceTest {
    MyApplication app;
    DeskLrcService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ShadowSettings.setCanDrawOverlays(true);
        TestSupport.scan();
        app = MyApplication.instance;
        Files.write(Paths.get(TestSupport.songFile(0).getPath().replace("mp3", "lrc")),
                "[ti:x]\n[00:01.5]one\n[00:02.25][00:09.125]two\n[00:04:50]three\nx[00:06.00]bad\n".getBytes());
        MusicPlayService.play(app, MusicSet.getAllMusicSet(), MusicSetManager.getInstance().getAllMusic().get(0));
        TestSupport.flush();
        service = Robolectric.buildService(DeskLrcService.class).create().get();
    }

    /** Runs the service's intents; the window's line or null. */
    String window() {
        // Drains every queued service start; only DeskLrcService intents are run, and the rest are
        // dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().endsWith("DeskLrcService")) {
                service.onStartCommand(i, 0, 1);
            }
        }
        // Searches the window manager's views for the lyric line; null means no overlay window is
        // up.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews()) {
            TextView line = v.findViewById(desk_lrc_line);
            if (line != null) {
                return line.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void switchedOnShowsLineWhileNoPageShows() throws Exception {
        PreferenceManager.getInstance().setGuideShown(true);
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        View toggle = main.get().findViewById(more_desk_lrc);
        // With the overlay permission off, the toggle opens the system permission page for this
        // package instead.
        ShadowSettings.setCanDrawOverlays(false);
        toggle.performClick();
        Intent ask = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + app.getPackageName(), ask.getAction() + " " + ask.getData());
        ShadowSettings.setCanDrawOverlays(true);
        assertNull(window());
        // After 5 s of playback, stopping the activity shows the window at line "three", which
        // starts at 4.5 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        main.pause().stop();
        assertEquals("three", window());
        main.restart().resume();
        assertNull(window());
        toggle.performClick();
        main.pause().stop();
        assertNull(window());
    }

    @Test
    public void showsOnlyWhenNoPageShowsAndEnabled() {
        PreferenceManager.getInstance().setDeskLrcEnabled(true);
        DeskLrcService.notifyPreferenceChanged(app);
        // Two 1s followed by one 0 still leave the window hidden, and a second 0 shows it. The
        // service counts these calls instead of taking the last one.
        for (int page : new int[]{1, 1, 0}) {
            DeskLrcService.notifyActivityChanged(app, page);
        }
        assertNull(window());
        DeskLrcService.notifyActivityChanged(app, 0);
        assertNotNull(window());
        PreferenceManager.getInstance().setDeskLrcEnabled(false);
        DeskLrcService.notifyPreferenceChanged(app);
        assertNull(window());
    }

    @Test
    public void lrcLineForPosition() {
        app.getPlayer().stop();
        LrcController lrc = new LrcController(app, service);
        TextView line = lrc.getLrcView().findViewById(desk_lrc_line);
        // Each entry is a position in ms (the first four characters) followed by the expected
        // text. Before 1500 the title Alpha shows, each time starts its line, and 9125 brings back
        // "two" from its second time.
        for (String s : new String[]{"1499Alpha", "1500one", "2249one", "2250two", "4499two", "4500three", "9124three", "9125two"}) {
            app.getPlayer().seekTo(Integer.parseInt(s.substring(0, 4)));
            ShadowLooper.idleMainLooper();
            lrc.run();
            assertEquals(s, s.substring(0, 4) + line.getText());
        }
        // Changing song shows the new song's title, Bravo.
        lrc.onMusicChanged(MusicSetManager.getInstance().getAllMusic().get(1));
        assertEquals("Bravo", line.getText());
    }
}
