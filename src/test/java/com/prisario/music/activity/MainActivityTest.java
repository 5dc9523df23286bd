/*
 * Starts MainActivity under Robolectric and checks three things: the first-run guide, the home
 * cards with the mini player and drawer, and navigation from each card and back. Fragments are
 * found by tags equal to their simple class names.
 */
package com.prisario.music.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.home.GuideFragment;
import com.prisario.music.activity.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartShowsGuideAndItsButtonClosesIt() throws Exception {
        // No reset is done here. The guide appears because TestMyApplication resets state when the
        // application is created.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.flush();
        Fragment guide = activity.getSupportFragmentManager().findFragmentByTag(GuideFragment.class.getSimpleName());
        assertNotNull(guide);
        // Pressing the guide's start button removes the guide fragment entirely, not just its
        // view.
        guide.getView().findViewById(R.id.guide_start_button).performClick();
        TestSupport.flush();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(GuideFragment.class.getSimpleName()));
        // The next start shows no guide.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(GuideFragment.class.getSimpleName()));
    }

    @Test
    public void homeShowsCardsMiniPlayerAndDrawer() throws Exception {
        MainActivity activity = TestSupport.startMain();
        View home = activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()).getView();
        // All texts under the home view are joined, so one contains check per card is enough, and
        // a failure prints the whole text.
        String texts = String.join("|", TestSupport.texts(home));
        for (String card : new String[]{"All songs", "Albums", "Artists", "Genres", "Folders", "Playlists", "My playlist"}) {
            assertTrue(texts, texts.contains(card));
        }
        assertTrue(activity.findViewById(R.id.mini_player).isShown());
        activity.openDrawer();
        TestSupport.runAnimation(activity.findViewById(R.id.main_drawer_layout));
        assertTrue(activity.findViewById(R.id.more_setting).isShown());
    }

    @Test
    public void eachHomeCardOpensItsPageAndBackReturnsHome() throws Exception {
        MainActivity activity = TestSupport.startMain();
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag(HomeFragment.class.getSimpleName());
        int[] cards = {R.id.list_item1, R.id.list_item2, R.id.list_item3, R.id.list_item4, R.id.list_item5, R.id.list_item6};
        // pages is parallel to cards by index. Three different cards open a SongListFragment, each
        // with its own content.
        String[] pages = {"SetDetailFragment", "SongListFragment", "SongListFragment", "SongListFragment", "FolderFragment", "SummaryFragment"};
        for (int i = 0; i < cards.length; i++) {
            home.getView().findViewById(cards[i]).performClick();
            TestSupport.flush();
            assertTrue(pages[i], manager.findFragmentByTag(pages[i]).isVisible());
            assertFalse(home.isVisible());
            // Back must pop the page fragment altogether (its tag is gone) and show home again, so
            // the next iteration can click home's cards.
            activity.onBackPressed();
            TestSupport.flush();
            assertNull(manager.findFragmentByTag(pages[i]));
            assertTrue(home.isVisible());
        }
    }
}
