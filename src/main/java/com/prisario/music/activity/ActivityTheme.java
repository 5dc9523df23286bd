/*
 * Shows the skin pickers as three tabbed pages and paints its own background, action bar and tabs
 * from the current skin. A view-less SkinPage fragment is added so that skin changes reach
 * applySkin on this activity. applySkin also runs at the end of onCreate, once the fields it
 * paints are set.
 */
package com.prisario.music.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.home.SkinFragment;
import com.prisario.music.activity.home.SkinImageFragment;
import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.model.skin.SkinStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The skin screen: tabs for the theme colour, the accent colour (used with image skins) and the
 * image skins. It draws itself with the skin, again whenever the skin changes.
 */
public class ActivityTheme extends BaseActivity implements View.OnClickListener {

    private View rootView;

    private View actionBar;

    private PagerSlidingTabStrip tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        rootView = findViewById(R.id.theme_root);
        actionBar = findViewById(R.id.action_bar);
        setActionBarHeight(actionBar);
        findViewById(R.id.theme_back).setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<Fragment>();
        // The two SkinFragment pages differ only in the number passed. The titles below list the
        // pages in the same order, so tab i names page i.
        fragments.add(SkinFragment.newInstance(0));
        fragments.add(SkinFragment.newInstance(2));
        fragments.add(new SkinImageFragment());
        List<String> titles = Arrays.asList(getString(R.string.skin_tab_theme),
                getString(R.string.skin_tab_accent), getString(R.string.skin_tab_image));
        ViewPager pager = findViewById(R.id.theme_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabs = findViewById(R.id.theme_tabs);
        tabs.setShouldExpand(true);
        tabs.setTextColor(Color.WHITE);
        tabs.setViewPager(pager);
        // Only on a fresh start. After re-creation the fragment manager restores the SkinPage it
        // already holds, and adding another would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new SkinPage(), SkinPage.class.getSimpleName()).commit();
        }
        applySkin();
    }

    final void applySkin() {
        SkinStyle skin = MyApplication.instance.skin;
        // The screen gets its own drawable of the image, so its bounds are its own.
        rootView.setBackgroundDrawable(skin.isLightTheme() ? new ColorDrawable(0xfff1f1f1)
                : skin.background.getConstantState().newDrawable(getResources()));
        actionBar.setBackgroundColor(skin.getBorderColor());
        tabs.setBackgroundColor(skin.getBorderColor());
        // The indicator is white on light themes and the skin's colour otherwise.
        tabs.setIndicatorColor(skin.isLightTheme() ? Color.WHITE : skin.color);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * A page without a view: SkinWatcher calls it when the skin changes, and it redraws the screen
     * around the tabs' pages.
     */
    public static final class SkinPage extends BaseFragment2 {
        @Override
        public void applySkin() {
            ((ActivityTheme) activity).applySkin();
        }
    }
}
