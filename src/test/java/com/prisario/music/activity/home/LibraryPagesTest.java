package com.prisario.music.activity.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class LibraryPagesTest {
    private MainActivity main;
    private MusicSetManager m;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        main = TestSupport.startMain();
        TestSupport.scan();
        m = MusicSetManager.getInstance();
    }

    private Fragment page(Class<?> type) throws Exception {
        TestSupport.flush();
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private View open(int card, Class<?> type) throws Exception {
        page(HomeFragment.class).getView().findViewById(card).performClick();
        return page(type).getView();
    }

    private static RecyclerView list(View page) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        RecyclerView rv = page.findViewById(R.id.recycler_list);
        return rv != null ? rv : page.findViewById(R.id.home_list_view);
    }

    private static void shows(View page, String part) throws Exception {
        TestSupport.flush();
        list(page);
        String text = String.join("|", TestSupport.texts(page));
        assertTrue(text, text.contains(part));
    }

    private static View row(View page, int position) {
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void menu(View page, int button, int entry, int item) {
        page.findViewById(button).performClick();
        for (int id : new int[]{entry, item}) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        }
    }

    private static boolean grid(View page) {
        return list(page).getLayoutManager() instanceof GridLayoutManager;
    }

    /** Long press, then the finger moves (to - from) rows and a bit further, then lifts. */
    private static void drag(View page, int from, int to) {
        View row = row(page, from);
        float y = row.getY() + row.getHeight() / 2f, dy = (to - from) * row.getHeight() * 0.1f;
        for (int i = 0; i < 14; i++) {
            list(page).dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i < 13 ? 2 : 1, 9, y + dy * i, 0));
            ShadowLooper.idleMainLooper(i == 0 ? 1 : 0, TimeUnit.SECONDS);
        }
    }

    @Test
    public void scanFillsLibraryAndHomeCountsFollow() throws Exception {
        View home = page(HomeFragment.class).getView();
        shows(home, "All songs|4|Albums|3|Artists|3|Genres|2|Folders|2");
        Music charlie = m.getAllMusic().get(2);
        charlie.setArtist("Dan");
        m.updateMusic(charlie);
        TestSupport.scan();
        shows(home, "All songs|4|Albums|3|Artists|4|Genres|2|Folders|2");
    }

    @Test
    public void albumsArtistsGenresListGridAndSort() throws Exception {
        View albums = open(R.id.list_item2, SongListFragment.class);
        shows(albums, "Menu|First|2 songs|Second|1 songs|Third|1 songs");
        menu(albums, R.id.list_menu, R.id.popup_listorder, R.id.grid_list);
        assertTrue(grid(albums));
        menu(albums, R.id.list_menu, R.id.popup_sortcut, R.id.sort_action);
        shows(albums, "Menu|Third|1 songs|Second|1 songs|First");
        main.onBackPressed();
        View artists = open(R.id.list_item3, SongListFragment.class);
        assertFalse(grid(artists));
        menu(artists, R.id.list_menu, R.id.popup_sortcut, R.id.sort_artist_count);
        shows(artists, "Menu|Ben|1 songs|Cid|1 songs|Ann|2 songs");
        main.onBackPressed();
        assertTrue(grid(open(R.id.list_item2, SongListFragment.class)));
        main.onBackPressed();
        shows(open(R.id.list_item4, SongListFragment.class), "Genres|Search|Menu|Pop|1 songs|Rock|2 songs");
    }

    @Test
    public void foldersAndAFoldersSongs() throws Exception {
        View folders = open(R.id.list_item5, FolderFragment.class);
        shows(folders, "Menu|a|2 songs|" + TestSupport.songFile(0).getParentFile().getParent() + "|b|2 songs|");
        row(folders, 1).performClick();
        shows(page(SetDetailFragment.class).getView(), "|b|Search|Menu|Bravo|Ben|Delta|Cid");
    }

    @Test
    public void setSongsMarkCurrentAndPlaylistDragKeepsOrder() throws Exception {
        View all = open(R.id.list_item1, SetDetailFragment.class);
        shows(all, "All songs|Search|Menu|Alpha|Ann|Bravo|Ben|Charlie|Ann|Delta|Cid");
        menu(all, R.id.detail_menu, R.id.sort, R.id.sort_song_artist);
        menu(all, R.id.detail_menu, R.id.sort, R.id.sort_action);
        shows(all, "Menu|Delta|Cid|Bravo|Ben|Alpha|Ann|Charlie|Ann");
        row(all, 1).performClick();
        TestSupport.flush();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1, row(all, i).findViewById(R.id.item_indicator).isShown());
        }
        main.onBackPressed();
        for (int id = 1; id < 4; id++) {
            m.addMusicToSet(id, 1);
        }
        row(page(HomeFragment.class).getView(), 1).performClick();
        View playlist = page(SetDetailFragment.class).getView();
        drag(playlist, 0, 2);
        shows(playlist, "Menu|Bravo|Ben|Charlie|Ann|Alpha|Ann");
        assertEquals("Alpha", m.getMusicList(new MusicSet(1)).get(2).getTitle());
    }

    @Test
    public void artistPageHasSongsAndAlbumsTabs() throws Exception {
        row(open(R.id.list_item3, SongListFragment.class), 0).performClick();
        Fragment artist = page(SetDetailFragment2.class);
        shows(artist.getView(), "Ann|Back|Search|Songs|Albums|");
        List<Fragment> tabs = artist.getChildFragmentManager().getFragments();
        shows(tabs.get(0).getView(), "Alpha|Ann|Charlie|Ann");
        shows(tabs.get(1).getView(), "First|2 songs");
    }

    @Test
    public void searchFiltersAndPlaysInAllSongs() throws Exception {
        View search = open(R.id.home_top_search, SearchFragment.class);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("ann");
        shows(search, "Clear|Alpha|Ann|Charlie|Ann");
        edit.setText("RAV ");
        shows(search, "Clear|Bravo|Ben");
        search.findViewById(R.id.search_clear).performClick();
        shows(search, "Back|Alpha|Ann|Bravo|Ben|Charlie|Ann|Delta|Cid");
        row(search, 3).performClick();
        main.onBackPressed();
        View all = open(R.id.list_item1, SetDetailFragment.class);
        assertTrue(row(all, 3).findViewById(R.id.item_indicator).isShown());
        assertEquals("Delta", MyApplication.instance.getCurrentMusic().getTitle());
    }

    @Test
    public void homePlaylistsDragOrderKeptAfterRestart() throws Exception {
        m.getSetByName("Road");
        m.getSetByName("Run");
        main = TestSupport.startMain();
        View home = page(HomeFragment.class).getView();
        shows(home, "My playlist|0 songs|Road|0 songs|Run");
        drag(home, 3, 1);
        String order = "Run|0 songs|My playlist|0 songs|Road";
        shows(home, order);
        TestSupport.reset();
        main = TestSupport.startMain();
        shows(page(HomeFragment.class).getView(), order);
    }
}
