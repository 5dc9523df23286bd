/*
 * Tests the playlist summary page, adding songs from the summary menu, and the song edit screen.
 * It drives them through static helpers shared with the other tests. menu opens the detail page's
 * menu and clicks an item in the popup that appears. Song lists are read back with songs(...) from
 * the stored data rather than from views.
 */
package com.prisario.music.activity;

import android.view.*;
import android.widget.ListView;
import com.prisario.music.R;
import com.prisario.music.activity.home.*;
import com.prisario.music.model.data.MusicSetManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static com.prisario.music.TestSupport.*;
import static com.prisario.music.dialog.PlaylistDialogsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPagesTest {
	/**
	 * The popup is found as the application's latest popup window, so the menu button must be
	 * clicked first.
	 */
	static void menu(MainActivity a, int id) throws Exception {
		click(dlg(a, SetDetailFragment.class).getView().findViewById(R.id.detail_menu));
		click(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
	}

	@Test
	public void summaryShowsCountsAndDragSorts() throws Exception {
		var a = start();
		var m = MusicSetManager.getInstance();
		m.updateMusicSet(1, 1, 2);
		m.updateMusicSet(1, 1, 4);
		mix();
		m.getSetByName("Two");
		var s = open(a, R.id.list_item6, SummaryFragment.class);
		click(dlg(a, HomeFragment.class).getView().findViewById(R.id.list_item_play));
		idleMainLooper(1000);
		flush();
		// The whole text of the summary page is compared at once, so any change in labels, counts
		// or row order fails this line.
		assertEquals("[Back, Playlists, Recently played, 1 songs, Favourites, 2 songs, My playlist, 0 songs, Playlists,  ( 2 ), Mix, 1 songs, Two, 0 songs]", "" + texts(s.getView()));
		var v = row(s, 1, 0);
		var r = (ViewGroup) v.getParent();
		// The touch goes down 9 px inside the row, and the looper idles 1000 ms with the finger
		// held before any move. Then two ACTION_MOVE events and an ACTION_UP arrive 60 px below
		// the row's bottom.
		r.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 9, v.getTop() + 9, 0));
		idleMainLooper(1000);
		for (int k : new int[]{2, 2, 1})
			r.dispatchTouchEvent(MotionEvent.obtain(0, 0, k, 9, v.getBottom() + 60, 0));
		flush();
		// The drag must reorder the stored playlists, so "Two" becomes first.
		assertEquals("Two", m.getPlaylists(false).get(0).getName());
		a.onBackPressed();
		flush();
		View list = dlg(a, HomeFragment.class).getView().findViewById(R.id.home_list_view);
		// Laid out at 2000 px tall, the home list has every row bound before its text is read.
		list.layout(0, 0, 480, 2000);
		var home = "" + texts(list);
		assertTrue(home, home.indexOf("Two") < home.indexOf("Mix"));
	}

	@Test
	public void addToListPicksSelectsAllAndConfirms() throws Exception {
		var a = start();
		mix();
		click(row(open(a, R.id.list_item6, SummaryFragment.class), 1, 0));
		menu(a, R.id.save_playlist);
		var f = dlg(a, AddToListFragment.class);
		var all = f.getView().findViewById(R.id.add_select_all);
		click(row(f, 1, 0));
		// Tapping one row gives "1 selected", and select all then selects all three rows.
		assertTrue(texts(f.getView()).contains("1 selected"));
		click(all);
		assertTrue(all.isSelected() && texts(f.getView()).contains("3 selected"));
		click(f.getView().findViewById(R.id.add_confirm));
		assertEquals("Alpha Bravo Charlie Delta", songs(2));
		assertNull(dlg(a, AddToListFragment.class));
	}

	@Test
	public void editChecksAddsAndDeletesSongs() throws Exception {
		var a = start();
		open(a, R.id.list_item1, SetDetailFragment.class);
		menu(a, R.id.edit);
		var e = Robolectric.buildActivity(ActivityEdit.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView l = e.findViewById(R.id.edit_list);
		l.layout(0, 0, 480, 2000);
		// Row 1 of the edit list is added to "Mix", which the test checks as "Bravo" alone.
		l.performItemClick(l.getChildAt(1), 1, 1);
		click(e.findViewById(R.id.edit_add));
		name(e, "Mix");
		assertEquals("Bravo", songs(2));
		click(e.findViewById(R.id.edit_select_all));
		// After select all, tapping row 0 deselects it, so the delete removes everything except
		// "Alpha".
		l.performItemClick(l.getChildAt(0), 0, 0);
		click(e.findViewById(R.id.edit_delete));
		ok(e);
		assertEquals("Alpha", songs(-1));
	}
}
