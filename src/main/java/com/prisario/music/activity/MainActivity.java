/*
 * Hosts the app's main fragments in fixed containers and decides what back does. On a fresh start
 * it adds the home, mini player and drawer fragments, and the guide once ever, based on a stored
 * flag. Pages pushed with showFragment stack in the content container on the back stack, each
 * hiding the page below; popFragment and back undo them. onResume repaints the window background
 * only when the application's skin object has changed since the last paint.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.home.GuideFragment;
import com.prisario.music.activity.home.HomeFragment;
import com.prisario.music.activity.home.MiniPlayerFragment;
import com.prisario.music.activity.home.MoreFragment;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PreferenceManager;
import com.prisario.music.util.ShowMenuDialogTask;

/**
 * The main screen: HomeFragment as the main page with the pages that showFragment() puts over it,
 * the mini player below them, MoreFragment in the drawer, and on the first start the guide over
 * everything. Back closes the guide, then the drawer, then the top page; on the main page it opens
 * the exit menu.
 */
public class MainActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    /** The skin that the window's background was drawn with. */
    private SkinStyle skin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        setActionBarHeight(findViewById(R.id.main_drawer));
        // On re-creation the fragment manager restores these fragments itself, so adding them
        // again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new HomeFragment(), HomeFragment.class.getSimpleName())
                    .add(R.id.main_bottom, new MiniPlayerFragment(), MiniPlayerFragment.class.getSimpleName())
                    .add(R.id.main_drawer, new MoreFragment(), MoreFragment.class.getSimpleName())
                    .commit();
            if (!PreferenceManager.getInstance().isGuideShown()) {
                // The flag is set as soon as the guide is scheduled, so the guide appears at most
                // once even if the user leaves without closing it.
                PreferenceManager.getInstance().setGuideShown(true);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_guide, new GuideFragment(), GuideFragment.class.getSimpleName())
                        .commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The skin may have been changed on another screen.
        if (skin != MyApplication.instance.skin) {
            skin = MyApplication.instance.skin;
            setSkinBackground(findViewById(R.id.main_root));
        }
    }

    /** Puts a page over the current one, tagged with its class name; back or popFragment() takes it away. */
    public void showFragment(Fragment fragment) {
        // The tag is also the back stack entry's name.
        String tag = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The page under it is hidden, so a see-through page shows only the window's background.
        Fragment current = fragmentManager.findFragmentById(R.id.main_content);
        if (current != null) {
            transaction.hide(current);
        }
        // addToBackStack makes popBackStack reverse the whole transaction: the new page is removed
        // and the hidden one is shown again.
        transaction.add(R.id.main_content, fragment, tag).addToBackStack(tag).commit();
    }

    /** Takes the top page away, showing the one under it. */
    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment guide = fragmentManager.findFragmentByTag(GuideFragment.class.getSimpleName());
        // The order matters. The guide covers everything, so it closes first. A page is popped
        // only when neither the guide nor the drawer is showing. With an empty back stack, back
        // opens the exit menu instead of leaving.
        if (guide != null) {
            // This removal isn't on the back stack, so a later back won't bring the guide back.
            fragmentManager.beginTransaction().remove(guide).commit();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            popFragment();
        } else {
            new ShowMenuDialogTask(this).run();
        }
    }
}
