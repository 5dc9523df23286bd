/*
 * `setUp` resets, scans, opens the main activity and taps play, so each test starts with Alpha
 * playing; `tearDown` resets again. The tests drive the home pages, the mini player, the
 * notification buttons, the play screen, the queue dialog, the sleep page and both exit paths.
 * They read the player through `playing()`, which gives the title followed by "+" while playing
 * and "-" when not.
 */
package com.prisario.music.service;

import android.app.*;
import android.content.Intent;
import android.media.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.R;
import com.prisario.music.activity.*;
import com.prisario.music.activity.base.*;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.util.PreferenceManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.util.List;

import static com.prisario.music.TestSupport.*;
import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
	private MainActivity main;
	private MusicPlayer player;

	@Before
	public void setUp() throws Exception {
		reset();
		scan();
		main = startMain();
		player = MyApplication.instance.getPlayer();
		tap(main, R.id.list_item_play);
	}

	@After
	public void tearDown() throws Exception {
		reset();
	}

	private static void tap(Activity activity, int id) throws Exception {
		tap(activity.findViewById(id));
	}

	private static void tap(View view) throws Exception {
		view.performClick();
		flush();
	}

	/**
	 * Takes the last fragment in the manager, finds the view there and lays it out at exactly
	 * 480x900 (1 << 30 is MeasureSpec.EXACTLY), so list children exist before they are searched.
	 */
	private <T extends View> T top(int id) {
		List<android.support.v4.app.Fragment> list = main.getSupportFragmentManager().getFragments();
		T group = list.get(list.size() - 1).getView().findViewById(id);
		group.measure(1 << 30 | 480, 1 << 30 | 900);
		group.layout(0, 0, 480, 900);
		return group;
	}

	/**
	 * Returns the first child whose texts include `text`. The loop has no end check, so callers
	 * only ask for text that is shown.
	 */
	private static View row(ViewGroup group, String text) {
		for (int i = 0; ; i++) {
			if (texts(group.getChildAt(i)).contains(text)) {
				return group.getChildAt(i);
			}
		}
	}

	private String playing() {
		return player.getCurrentMusic().getTitle() + (player.isPlaying() ? "+" : "-");
	}

	@Test
	public void playsSetFromSongHomeAndSetActions() throws Exception {
		assertEquals("Alpha+", playing());
		tap(main, R.id.list_item1);
		tap(row(top(R.id.recycler_list), "Charlie"));
		assertEquals("Charlie+", playing());
		main.onBackPressed();
		tap(main, R.id.list_item2);
		// Opens the menu of the "Second" set; its Play entry starts that set at Bravo.
		tap(row(top(R.id.recycler_list), "Second").findViewById(R.id.fr_home_list_item_menu));
		GridView grid = top(R.id.grid);
		grid.performItemClick(row(grid, "Play"), 0, 0);
		flush();
		assertEquals("Bravo+", playing());
	}

	@Test
	public void playingSetAndSongComeBackAfterRestart() throws Exception {
		tap(main, R.id.list_item1);
		tap(row(top(R.id.recycler_list), "Charlie"));
		// A new MusicPlayer built from the application brings back the current song and the
		// playing set, so both outlive the player.
		MusicPlayer restarted = new MusicPlayer(MyApplication.instance);
		assertEquals("Charlie", restarted.getCurrentMusic().getTitle());
		assertEquals(player.getPlayingSet(), restarted.getPlayingSet());
	}

	@Test
	public void inOrderStopsAfterTheLastSong() {
		// The four songs last 3:00 each, 12 minutes in all, so after 13 minutes the In order mode
		// has stopped on the last song, Delta.
		idleMainLooper(13, MINUTES);
		assertEquals("Delta-", playing());
	}

	@Test
	public void miniPlayerNotificationAndPlayerScreenControl() throws Exception {
		idleMainLooper(3, SECONDS);
		assertEquals("[Alpha, Ann]", texts(main.findViewById(R.id.main_bottom)).toString());
		// After 3 s of play, the mini progress bar holds the position in ms.
		assertEquals(3000, ((ProgressBar) main.findViewById(R.id.mini_progress)).getProgress());
		tap(main, R.id.mini_next);
		tap(main, R.id.mini_play_pause);
		assertEquals("Bravo-", playing());
		Notification n = shadowOf(musicService()).getLastForegroundNotification();
		assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
		View buttons = n.bigContentView.apply(main, null);
		buttons.findViewById(R.id.notification_btn_play_pause).performClick();
		tap(buttons.findViewById(R.id.notification_btn_repeat));
		assertEquals("Charlie+", playing());
		tap(buttons.findViewById(R.id.notification_btn_next));
		main.findViewById(R.id.mini_player).performClick();
		idleMainLooper(1, SECONDS);
		// The tap on the mini player started the play screen; it is built from that intent.
		Activity screen = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		tap(screen, R.id.play_previous);
		idleMainLooper(2600, MILLISECONDS);
		// After going back to Alpha and 2.6 s of play, the screen shows 0:02 of 3:00.
		assertEquals("[Back, Alpha, Ann, 0:02, 3:00]", texts(screen.findViewById(R.id.play_root)).toString());
		tap(screen, R.id.play_play_pause);
		tap(screen, R.id.play_next);
		assertEquals("Bravo+", playing());
		tap(buttons.findViewById(R.id.notification_btn_shuffle));
		assertEquals("Bravo-", playing());
	}

	@Test
	public void queueDialogMarksPlaysRemovesChangesModeAndClears() throws Exception {
		tap(main, R.id.mini_queue);
		ListView list = top(R.id.play_queue_list_view);
		View dialog = list.getRootView();
		// The row of the playing song is drawn in the skin colour.
		assertEquals(MyApplication.instance.skin.color, ((TextView) list.getChildAt(0).findViewById(R.id.play_queue_item_name)).getCurrentTextColor());
		shadowOf(list).performItemClick(2);
		tap(list.getChildAt(0).findViewById(R.id.play_queue_item_more));
		assertEquals("Charlie+", playing());
		top(R.id.play_queue_list_view);
		// The queue has lost Alpha and now plays Charlie; the mode label carries the queue size,
		// 3.
		assertEquals("[In order (3), Clear, Bravo,  - Ben, Charlie,  - Ann, Delta,  - Cid]", texts(dialog).toString());
		String modes = "";
		// Four taps walk the modes Repeat one, Repeat all, Shuffle and back to In order.
		for (int i = 0; i < 4; i++) {
			tap(dialog.findViewById(R.id.play_queue_play_mode));
			modes += texts(dialog).get(0) + "|";
		}
		assertEquals("Repeat one|Repeat all (3)|Shuffle (3)|In order (3)|", modes);
		tap(dialog.findViewById(R.id.play_queue_clear));
		List<android.support.v4.app.Fragment> pages = main.getSupportFragmentManager().getFragments();
		android.support.v4.app.Fragment queue = pages.get(pages.size() - 1);
		// The clear confirmation is a child fragment of the queue dialog. Confirming it empties
		// the queue, stops playback and closes the dialog.
		tap(queue.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.positiveButton));
		assertTrue(player.getPlayQueue().isEmpty());
		assertFalse(player.isPlaying() || queue.isAdded());
	}

	@Test
	public void fadesAndNeedsAudioFocus() throws Exception {
		PreferenceManager.getInstance().setFadeEnabled(true);
		// The private mediaPlayer is read by reflection so its volume and state can be checked
		// during fades.
		Field field = MusicPlayer.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		ShadowMediaPlayer media = shadowOf((MediaPlayer) field.get(player));
		tap(main, R.id.mini_play_pause);
		idleMainLooper(500, MILLISECONDS);
		// Half a second into a pause with fading on, the volume is below 1 and the player already
		// reports paused, but the media player is still started. It reaches PAUSED within the next
		// second.
		assertTrue(media.getLeftVolume() < 1f && !player.isPlaying() && media.getState() == ShadowMediaPlayer.State.STARTED);
		idleMainLooper(1, SECONDS);
		assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
		tap(main, R.id.mini_play_pause);
		// Resuming starts at volume 0 and fades back to 1 within 2 s.
		assertEquals(0f, media.getLeftVolume(), 0f);
		idleMainLooper(2, SECONDS);
		assertEquals(1f, media.getLeftVolume(), 0f);
		// When audio focus is refused, the next song is loaded but does not play, the play button
		// is not selected and a toast says it cannot play.
		shadowOf(main.getSystemService(AudioManager.class)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		tap(main, R.id.mini_next);
		assertEquals("Bravo-false", playing() + main.findViewById(R.id.mini_play_pause).isSelected());
		assertEquals(main.getString(R.string.mv_can_not_play), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recentGainsPlayedSongsAndFavouriteToggles() throws Exception {
		tap(main, R.id.mini_next);
		tap(main, R.id.mini_next);
		MusicSetManager data = MusicSetManager.getInstance();
		// Two nexts after Alpha leave three songs in recently played, set -3.
		assertEquals(3, data.getMusicList(new com.prisario.music.entity.MusicSet(-3)).size());
		// A song played from Recently played is first in it when the pages are told to read it again.
		List<String> firsts = new java.util.ArrayList<>();
		// A dynamic proxy stands in for PlayStateListener. It records the first song of set -3
		// whenever `onPlayListChanged` fires and returns null for every call.
		MyApplication.instance.listeners.add((PlayStateListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PlayStateListener.class}, (p, m, a) -> {
			if (m.getName().equals("onPlayListChanged")) firsts.add(data.getMusicList(new com.prisario.music.entity.MusicSet(-3)).get(0).getTitle());
			return null;
		}));
		tap(main, R.id.list_item6);
		tap(main, R.id.summary_recent);
		tap(row(top(R.id.recycler_list), "Alpha"));
		assertEquals("[Alpha]", firsts.toString());
		String shown = "" + texts(top(R.id.recycler_list));
		assertTrue(shown, shown.indexOf("Alpha") < shown.indexOf("Charlie"));
		// Each send of the favourite action flips the current song's favourite flag, first on and
		// then off.
		for (boolean favourite : new boolean[]{true, false}) {
			MusicPlayService.sendAction(main, "opraton_action_change_favourite");
			flush();
			assertEquals(favourite, data.isFavourite(player.getCurrentMusicId()));
		}
	}

	/**
	 * Opens the sleep page from the more menu, builds it from the started intent, clicks row `row`
	 * and hands the page's result back to the main activity.
	 */
	private void sleep(int row) throws Exception {
		tap(main, R.id.more_sleep);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity sleep = Robolectric.buildActivity(ActivitySleep.class, intent).setup().get();
		shadowOf((ListView) sleep.findViewById(R.id.sleep_list)).performItemClick(row);
		shadowOf(main).receiveResult(intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
		flush();
	}

	@Test
	public void sleepTimerStopsPlaybackAndZeroCancels() throws Exception {
		// One mode change moves from In order to Repeat one, so Alpha keeps playing and only the
		// timer can stop it. Row 1 stops playback between 14 and 15 minutes.
		MusicPlayService.sendAction(main, "opraton_action_change_mode");
		sleep(1);
		idleMainLooper(14, MINUTES);
		assertEquals("Alpha+", playing());
		idleMainLooper(1, MINUTES);
		assertEquals("Alpha-", playing());
		tap(main, R.id.mini_play_pause);
		sleep(1);
		// Choosing row 0 after row 1 cancels the timer, and playback runs on past 20 minutes.
		sleep(0);
		idleMainLooper(20, MINUTES);
		assertEquals("Alpha+", playing());
	}

	@Test
	public void exitMenuAndExitDialogStopAndClose() throws Exception {
		// Back on the home page opens the exit dialog, and its exit item pauses playback and
		// finishes the activity. The second path reaches the same result through the list page's
		// popup menu and a confirm button.
		main.onBackPressed();
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_item));
		assertTrue(main.isFinishing());
		assertEquals("Alpha-", playing());
		main = startMain();
		tap(main, R.id.mini_play_pause);
		tap(main, R.id.list_item2);
		tap(main, R.id.list_menu);
		shadowOf(MyApplication.instance).getLatestPopupWindow().getContentView().findViewById(R.id.popup_exit).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
		assertEquals("Alpha-", playing());
	}
}
