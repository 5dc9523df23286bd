/*
 * Robolectric tests that drive the playlist and song action dialogs through real views and then
 * read the results back from MusicSetManager, the play queue and toasts. `start()` resets and
 * rescans the data and opens the main activity, and `open` taps a home card. `act` taps a row's
 * menu button and item-clicks an entry in the grid of the dialog that opens. Every step ends in
 * `click` or `flush`, so background work and queued main-thread tasks finish before the next
 * assertion. The data singletons outlive a single test, so each test begins with `start()`.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;
import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.*;
import com.prisario.music.activity.home.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.data.MusicSetManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static com.prisario.music.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDialogsTest {
	/**
	 * Walks every fragment in the support manager and keeps the last instance of c. When several
	 * fragments of one type are stacked, the newest wins, and the result is null when none is
	 * shown.
	 */
	public static <T> T dlg(FragmentActivity a, Class<T> c) {
		T r = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) r = c.cast(f);
		return r;
	}

	public static void click(View v) throws Exception {
		v.performClick();
		// After the click, every live thread whose class belongs to the app package is joined, so
		// work the click started ends before `flush` runs the tasks it posted; a thread of that
		// kind that never ends blocks the test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("com.prisario")) t.join();
		flush();
	}

	/**
	 * With a page, it first taps the view `id` in row `pos` to open the action dialog; with a null
	 * page, it acts on the dialog already showing, as when picking a playlist after "Add to". It
	 * then item-clicks each grid cell whose texts include t as a whole entry, so "Add to" does not
	 * match "Add to queue".
	 */
	static void act(FragmentActivity a, Fragment page, int pos, int id, String t) throws Exception {
		if (page != null) click(row(page, pos, id));
		GridView g = dlg(a, BaseFragment.class).getView().findViewById(R.id.grid);
		for (int i = 0; i < g.getChildCount(); i++)
			if (texts(g.getChildAt(i)).contains(t)) g.performItemClick(g.getChildAt(i), i, i);
		flush();
	}

	/**
	 * Types n into the newest name dialog and presses OK, then returns that dialog; if it is still
	 * added afterwards, the name was refused.
	 */
	public static PlaylistNameDialog name(FragmentActivity a, String n) throws Exception {
		var d = dlg(a, PlaylistNameDialog.class);
		((EditText) d.getView().findViewById(R.id.dialog_edit_text)).setText(n);
		click(d.getView().findViewById(R.id.dialog_ok));
		return d;
	}

	public static void ok(FragmentActivity a) throws Exception {
		// Presses the positive button of the newest MusicActionFragment and requires the latest
		// dialog to have closed.
		click(dlg(a, MusicActionFragment.class).getView().findViewById(R.id.positiveButton));
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	public static View row(Fragment f, int pos, int id) {
		android.support.v7.widget.RecyclerView r = f.getView().findViewById(R.id.recycler_list);
		// A RecyclerView that has not been laid out has no view holders, so it is laid out at
		// 480x2000 first. With id 0, the whole row view is returned.
		r.layout(0, 0, 480, 2000);
		var v = r.findViewHolderForAdapterPosition(pos).itemView;
		return id == 0 ? v : v.findViewById(id);
	}

	/**
	 * Joins the titles of the set's songs with spaces; an empty set gives "".
	 */
	public static String songs(int id) {
		String s = "";
		for (Music m : MusicSetManager.getInstance().getMusicList(new MusicSet(id, ""))) s += " " + m.getTitle();
		return s.trim();
	}

	public static void mix() {
		MusicSetManager m = MusicSetManager.getInstance();
		// Adds the song with id 1 to the playlist named Mix, which must already exist, as it does
		// after `scan()`.
		m.addMusicToSet(1, m.getSetByName("Mix").getId());
	}

	public static MainActivity start() throws Exception {
		reset();
		scan();
		return startMain();
	}

	public static <T> T open(MainActivity a, int card, Class<T> c) throws Exception {
		click(dlg(a, HomeFragment.class).getView().findViewById(card));
		return dlg(a, c);
	}

	@Test
	public void createRenameDeletePlaylist() throws Exception {
		var a = start();
		open(a, R.id.list_item6_menu, PlaylistNameDialog.class);
		assertTrue(name(a, " ").isAdded());
		assertEquals("Please enter a name", getTextOfLatestToast());
		name(a, "Mix");
		var s = open(a, R.id.list_item6, SummaryFragment.class);
		click(s.getView().findViewById(R.id.summary_add));
		assertTrue(name(a, "Mix").isAdded());
		assertEquals("This name is taken", getTextOfLatestToast());
		name(a, "Two");
		act(a, s, 1, R.id.item_menu, "Rename");
		name(a, "Jazz");
		act(a, s, 2, R.id.item_menu, "Delete");
		ok(a);
		assertTrue(texts(s.getView()).toString().endsWith("( 1 ), Jazz, 0 songs]"));
	}

	@Test
	public void setActionsMergeWithoutDuplicates() throws Exception {
		var a = start();
		mix();
		var l = open(a, R.id.list_item2, SongListFragment.class);
		int m = R.id.fr_home_list_item_menu;
		// Playing the set in row 0 and queueing the one in row 2 leaves three songs in the queue.
		act(a, l, 0, m, "Play");
		act(a, l, 2, m, "Add to queue");
		assertEquals(3, MyApplication.instance.getPlayer().getPlayQueue().getMusicList().size());
		act(a, l, 0, m, "Share");
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser's inner intent carries the files of songs 0 and 2 as a list of file Uris.
		assertEquals("[file://" + songFile(0) + ", file://" + songFile(2) + "]", "" + share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		act(a, l, 0, m, "Cover art");
		click(dlg(a, ItemSelectionDialog.class).getView().findViewById(R.id.positiveButton));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///c.jpg")));
		flush();
		// The picked Uri's path, "/c.jpg", becomes the art path of set -5.
		assertEquals("/c.jpg", MusicSetManager.getInstance().getMusicSets(-5).get(0).getArtPath());
		// The same add runs twice. The first adds the row's songs to Mix; the second finds them
		// all there already, says so, and Mix still reads "Alpha Charlie".
		for (String t : new String[]{"Added to the playlist", "Nothing was added"}) {
			act(a, l, 0, m, "Add to");
			act(a, null, 0, 0, "Mix");
			assertEquals(t, getTextOfLatestToast());
			assertEquals("Alpha Charlie", songs(2));
		}
		act(a, l, 0, m, "Add to");
		act(a, null, 0, 0, "New playlist");
		name(a, "Rock");
		assertEquals("Alpha Charlie", songs(3));
		act(a, l, 0, m, "Delete songs");
		ok(a);
		assertEquals("Bravo Delta", songs(-1));
	}

	@Test
	public void songActions() throws Exception {
		var a = start();
		var d = open(a, R.id.list_item1, SetDetailFragment.class);
		int m = R.id.item_menu;
		act(a, d, 1, m, "Add to queue");
		assertEquals(1, MyApplication.instance.getPlayer().getPlayQueue().getMusicList().size());
		act(a, d, 0, m, "Play");
		assertEquals("Alpha", MyApplication.instance.getCurrentMusic().getTitle());
		act(a, d, 1, m, "Favourite");
		assertEquals("Bravo", songs(-2));
		act(a, d, 1, m, "Unfavourite");
		assertEquals("", songs(-2));
		act(a, d, 1, m, "Edit tags");
		var e = dlg(a, MusicEditFragment.class).getView();
		// The first pass saves an empty title and the dialog must still be present for the second
		// pass, which saves "Beta".
		for (String t : new String[]{"", "Beta"}) {
			assertNotNull(dlg(a, MusicEditFragment.class));
			((EditText) e.findViewById(R.id.edit_title)).setText(t);
			click(e.findViewById(R.id.positiveButton));
		}
		act(a, d, 1, m, "Add to");
		name(a, "Mix");
		assertEquals("Beta", songs(2));
		// Deleting a song whose file is already gone only shows a toast; deleting row 0 then
		// leaves the other three songs in set -1.
		songFile(3).delete();
		act(a, d, 3, m, "Delete");
		ok(a);
		assertEquals("The file no longer exists", getTextOfLatestToast());
		act(a, d, 0, m, "Delete");
		ok(a);
		assertEquals("Beta Charlie Delta", songs(-1));
	}

	@Test
	public void actionsDependOnSetId() throws Exception {
		var a = start();
		// Pairs of entries: space-separated set ids, then the actions expected after "Play, Add to
		// queue" for each. For example, ids -2 and -3 add only "Add to", id 1 adds only "Share",
		// and id -1 adds nothing. The id is used as the assertion message.
		String[] want = {"-1", "", "-2 -3", ", Add to", "-4 -5 -6 -8", ", Add to, Cover art, Share, Delete songs",
				"1", ", Share", "2", ", Rename, Cover art, Share, Delete"};
		for (int i = 0; i < want.length; i += 2)
			for (String id : want[i].split(" ")) {
				PlaylistActionDialog.newInstance(new MusicSet(Integer.parseInt(id), "")).show(a.getSupportFragmentManager(), null);
				flush();
				assertEquals(id, "[Play, Add to queue" + want[i + 1] + "]", "" + texts(dlg(a, PlaylistActionDialog.class).getView()));
			}
		// A MusicActionFragment built for mode 4 must close on its positive button.
		MusicActionFragment.newInstanceForMode(4).show(a.getSupportFragmentManager(), null);
		flush();
		ok(a);
	}
}
