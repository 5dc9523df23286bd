/*
 * Tests the library pages reached from the home cards on a 1500dp-tall screen, so lists bind more
 * rows. setUp starts MainActivity and scans the test songs. The helpers then reopen pages by
 * fragment tag and read their texts. Each list read first lets time pass and flushes pending work,
 * so async loading and adapters catch up. Page texts are joined with "|" and checked with
 * contains.
 */
package com.prisario.music.activity.home;

import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LibraryPagesTest {
    private MainActivity main;
    private MusicSetManager m;

    @Before
    public void setUp() throws Exception {
        main = TestSupport.startMain();
        TestSupport.scan();
        m = MusicSetManager.getInstance();
    }

    private View page(Class<?> type) throws Exception {
        TestSupport.flush();
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()).getView();
    }

    private View open(int card, Class<?> type) throws Exception {
        page(HomeFragment.class).findViewById(card).performClick();
        return page(type);
    }

    /**
     * Sleeps 1000 ms and flushes, then returns recycler_list, falling back to home_list_view when
     * the page is home.
     */
    private static RecyclerView list(View page) throws Exception {
        SystemClock.sleep(1000);
        TestSupport.flush();
        RecyclerView rv = page.findViewById(R.id.recycler_list);
        return rv != null ? rv : page.findViewById(R.id.home_list_view);
    }

    private static void shows(View page, String part) throws Exception {
        list(page);
        String text = String.join("|", TestSupport.texts(page));
        assertTrue(text, text.contains(part));
    }

    private static View row(View page, int position) throws Exception {
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * ids needs at least three entries: ids[0] is clicked on the page, and ids[1] and ids[2] are
     * clicked in the latest popup in turn, such as the list menu, then a submenu, then an option.
     */
    private static void menu(View page, int... ids) {
        page.findViewById(ids[0]).performClick();
        for (int i = 1; i < 3; i++) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ids[i]).performClick();
        }
    }

    private static boolean grid(View page) throws Exception {
        return list(page).getLayoutManager() instanceof GridLayoutManager;
    }

    /**
     * Sends 14 events from the centre of row from: one ACTION_DOWN, twelve ACTION_MOVE and one
     * ACTION_UP. Each step adds 10% of a row height per position moved. For example, from 1 to 3
     * the step is 0.2 row heights, and the up lands 2.6 rows lower.
     */
    private static void drag(View page, int from, int to) throws Exception {
        View row = row(page, from);
        float y = row.getY() + row.getHeight() / 2f, dy = (to - from) * row.getHeight() * 0.1f;
        for (int i = 0; i < 14; i++) {
            list(page).dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i < 13 ? 2 : 1, 9, y + dy * i, 0));
        }
    }

    @Test
    public void scanFillsHomeCounts() throws Exception {
        shows(page(HomeFragment.class), "All songs|4|Albums|3|Artists|3|Genres|2|Folders|2");
        Music charlie = m.getAllMusic().get(2);
        // The artist change made through updateMusic must survive the rescan: artists go from 3 to
        // 4 while albums stay at 3.
        charlie.setArtist("Dan");
        m.updateMusic(charlie);
        TestSupport.scan();
        shows(page(HomeFragment.class), "Albums|3|Artists|4");
    }

    @Test
    public void setListsAsListOrGridSorted() throws Exception {
        View albums = open(R.id.list_item2, SongListFragment.class);
        // Grid view and the sort order are chosen from the list menu's submenus. The album grid
        // persists when the albums page is reopened, while artists stay a list.
        menu(albums, R.id.list_menu, R.id.popup_listorder, R.id.grid_list);
        menu(albums, R.id.list_menu, R.id.popup_sortcut, R.id.sort_action);
        shows(albums, "Menu|Third|1 songs|Second|1 songs|First");
        assertTrue(grid(albums));
        main.onBackPressed();
        View artists = open(R.id.list_item3, SongListFragment.class);
        assertFalse(grid(artists));
        menu(artists, R.id.list_menu, R.id.popup_sortcut, R.id.sort_artist_count);
        shows(artists, "Menu|Ben|1 songs|Cid|1 songs|Ann");
        main.onBackPressed();
        assertTrue(grid(open(R.id.list_item2, SongListFragment.class)));
        main.onBackPressed();
        shows(open(R.id.list_item4, SongListFragment.class), "Menu|Pop|1 songs|Rock|2 songs");
    }

    @Test
    public void foldersAndTheirSongs() throws Exception {
        View folders = open(R.id.list_item5, FolderFragment.class);
        // Each folder row shows its name, its song count and its path under the app's files
        // directory.
        shows(folders, "Menu|a|2 songs|" + main.getFilesDir() + "/music|b|2 songs");
        row(folders, 1).performClick();
        shows(page(SetDetailFragment.class), "|b|Search|Menu|Bravo|Ben|Delta|Cid");
    }

    @Test
    public void setSongsCurrentMarkedAndPlaylistDrag() throws Exception {
        View all = open(R.id.list_item1, SetDetailFragment.class);
        menu(all, R.id.detail_menu, R.id.sort, R.id.sort_song_artist);
        menu(all, R.id.detail_menu, R.id.sort, R.id.sort_action);
        shows(all, "Menu|Delta|Cid|Bravo|Ben|Alpha");
        row(all, 1).performClick();
        for (int i = 0; i < 4; i++) {
            // Only the clicked row 1 shows the playing indicator.
            assertEquals(i == 1, row(all, i).findViewById(R.id.item_indicator).isShown());
        }
        main.onBackPressed();
        for (int id = 1; id < 4; id++) {
            // Songs 1 to 3 are added to set 1, which is home's row 1.
            m.addMusicToSet(id, 1);
        }
        row(page(HomeFragment.class), 1).performClick();
        View playlist = page(SetDetailFragment.class);
        drag(playlist, 0, 2);
        shows(playlist, "Menu|Bravo|Ben|Charlie|Ann|Alpha");
        // Moving row 0 down two places must change both the shown order and the stored order,
        // putting Alpha at index 2.
        assertEquals("Alpha", m.getMusicList(new MusicSet(1)).get(2).getTitle());
    }

    @Test
    public void artistPageTabs() throws Exception {
        row(open(R.id.list_item3, SongListFragment.class), 0).performClick();
        shows(page(ArtistDetailFragment.class), "Ann|Back|Search|Songs|Albums|Alpha|Ann|Charlie|Ann|First|2 songs");
    }

    @Test
    public void searchFiltersAndPlaysInAllSongs() throws Exception {
        View search = open(R.id.home_top_search, SearchFragment.class);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("ann");
        shows(search, "Clear|Alpha|Ann|Charlie|Ann");
        // "RAV " still finds Bravo, so the search ignores case and the trailing space.
        edit.setText("RAV ");
        shows(search, "Clear|Bravo|Ben");
        search.findViewById(R.id.search_clear).performClick();
        shows(search, "Back|Alpha|Ann|Bravo|Ben|Charlie|Ann|Delta");
        // Playing from search must mark the same song (row 3) in All songs.
        row(search, 3).performClick();
        main.onBackPressed();
        assertTrue(row(open(R.id.list_item1, SetDetailFragment.class), 3).findViewById(R.id.item_indicator).isShown());
    }

    @Test
    public void homePlaylistsDragKeptAfterRestart() throws Exception {
        // getSetByName creates the playlists "Road" and "Run", and MainActivity is restarted so
        // home lists them.
        m.getSetByName("Road");
        m.getSetByName("Run");
        main = TestSupport.startMain();
        View home = page(HomeFragment.class);
        drag(home, 1, 3);
        String order = "Road|0 songs|Run|0 songs|My playlist";
        shows(home, order);
        // The dragged playlist order must still be there after a reset and a fresh start.
        TestSupport.reset();
        main = TestSupport.startMain();
        shows(page(HomeFragment.class), order);
    }
}
