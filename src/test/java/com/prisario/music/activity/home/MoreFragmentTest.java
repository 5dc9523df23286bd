/*
 * Tests the drawer's "more" entries, which open their screens, plus the sleep timer, the fade
 * setting and the desktop lyrics toggle. setUp resets state, starts MainActivity and keeps the
 * application's MusicPlayer. play scans, gives song 0 a long duration in the shadow MediaPlayer
 * and starts it. sleep runs the sleep screen as a separate activity, then hands its result back to
 * MainActivity by hand.
 */
package com.prisario.music.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.*;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.service.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    MainActivity main;
    MusicPlayer player;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        main = TestSupport.startMain();
        player = MyApplication.instance.getPlayer();
    }

    Intent open(int id) throws Exception {
        main.findViewById(id).performClick();
        TestSupport.flush();
        return shadowOf(main).getNextStartedActivity();
    }

    void play() throws Exception {
        TestSupport.scan();
        // The shadow MediaPlayer needs media info registered for the path before it can prepare;
        // the song is given 7200000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestSupport.songFile(0).getPath()),
                new ShadowMediaPlayer.MediaInfo(7200000, 0));
        MusicPlayService.play(main, MusicSet.getAllMusicSet(), MusicSetManager.getInstance().getAllMusic().get(0));
        TestSupport.flush();
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the row that was checked before clicking, so a caller can check which timer was
     * active.
     */
    int sleep(int row) throws Exception {
        Intent intent = open(R.id.more_sleep);
        var sleep = Robolectric.buildActivity(ActivitySleep.class, intent).setup().get();
        var list = (ListView) sleep.findViewById(R.id.sleep_list);
        int checked = list.getCheckedItemPosition();
        list.performItemClick(null, row, 0);
        // Robolectric does not pass the result back by itself, so it is forwarded to MainActivity
        // with the sleep screen's own code and intent.
        shadowOf(main).receiveResult(intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
        TestSupport.flush();
        return checked;
    }

    String left() {
        return ((TextView) main.findViewById(R.id.more_sleep_time)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        Object[][] entries = {{R.id.more_equalizer, ActivityEqualizer.class}, {R.id.more_theme, ActivityTheme.class},
                {R.id.more_scan, ScanMusicActivity.class}, {R.id.more_setting, SettingActivity.class},
                {R.id.more_sleep, ActivitySleep.class}};
        for (Object[] entry : entries) {
            Intent intent = open((Integer) entry[0]);
            assertEquals(entry[1], Class.forName(intent.getComponent().getClassName()));
            Robolectric.buildActivity((Class<? extends Activity>) entry[1], intent).setup();
        }
        String link = "http://market.android.com/details?id=com.prisario.music";
        Intent share = open(R.id.more_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        main.findViewById(R.id.more_action).performClick();
        // -1 is BUTTON_POSITIVE, and the action entry only starts its view intent after that
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        assertEquals(link, open(R.id.more_action).getDataString());
    }

    @Test
    public void sleepTimerCountsDownThenStopsMusic() throws Exception {
        play();
        assertEquals("Off", left());
        sleep(2);
        assertEquals("30 min", ShadowToast.getTextOfLatestToast());
        String start = left();
        // Allows for up to ten seconds to pass before the first read.
        assertTrue(start.matches("29:5\\d|30:00"));
        // Real time passes as well as looper time, so the shown countdown must change.
        Thread.sleep(1100);
        idle(1000);
        assertNotEquals(start, left());
        // At the end of 30 minutes, the timer shows Off again and playback has stopped.
        idle(30 * 60000);
        assertEquals("Off", left());
        assertFalse(player.isPlaying());
    }

    @Test
    public void offCancelsTheTimer() throws Exception {
        play();
        // The first call finds row 0 (Off) checked, and the second finds row 1, so the selection
        // is kept between openings.
        assertEquals(0, sleep(1));
        assertEquals(1, sleep(0));
        idle(1000);
        assertEquals("Off", left());
        assertEquals("Off", ShadowToast.getTextOfLatestToast());
        idle(16 * 60000);
        assertTrue(player.isPlaying());
        assertEquals(0, sleep(0));
    }

    @Test
    public void fadeSettingIsKeptAndPlayerFollowsIt() throws Exception {
        play();
        ShadowMediaPlayer media = shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer"));
        // With fade on, playback starts at volume 0 and reaches 1 within 1100 ms. Pausing stays
        // STARTED while the sound fades out.
        assertEquals(0f, media.getLeftVolume(), 0f);
        idle(1100);
        assertEquals(1f, media.getLeftVolume(), 0f);
        open(R.id.mini_play_pause);
        assertEquals(STARTED, media.getState());
        idle(1100);
        assertEquals(PAUSED, media.getState());
        Intent intent = open(R.id.more_setting);
        // Clicking setting_fade turns fade off. A second SettingActivity shows the box unchecked,
        // so the choice is stored.
        Robolectric.buildActivity(SettingActivity.class, intent).setup().get().findViewById(R.id.setting_fade).performClick();
        var again = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.setting_fade_box)).isChecked());
        open(R.id.mini_play_pause);
        // With fade off, play resumes straight at volume 1 and pause takes effect at once.
        assertEquals(1f, media.getLeftVolume(), 0f);
        open(R.id.mini_play_pause);
        assertEquals(PAUSED, media.getState());
    }

    @Test
    public void deskLyricsToggleKeepsItsState() throws Exception {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        open(R.id.more_desk_lrc);
        assertEquals("Desktop lyrics on", ShadowToast.getTextOfLatestToast());
        // The toggle state must survive recreating the activity.
        main = controller.recreate().get();
        assertTrue(main.findViewById(R.id.more_desk_lrc).isSelected());
        controller.pause();
        // Disabling desktop lyrics from the service while MainActivity is paused must show as
        // unselected on resume.
        Robolectric.buildService(DeskLrcService.class).create().get().disableDeskLrc();
        controller.resume();
        assertFalse(main.findViewById(R.id.more_desk_lrc).isSelected());
    }
}
