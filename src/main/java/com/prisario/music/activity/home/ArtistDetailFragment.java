/*
 * Builds the detail page for a MusicSet passed in the arguments. A ViewPager holds two child pages
 * and a tab strip follows it; the page also shows a cover sized to the screen, the set's name, and
 * back and search buttons. The child pages live in the child fragment manager, so BaseActivity's
 * walk through its fragments reaches them too. The current tab is saved and restored when the page
 * is recreated, and applySkin recolours the tab indicator.
 */
package com.prisario.music.activity.home;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.astuetz.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen with two tabs: the set's own detail view and the songs found by its name, plus a
 * cover image with gradient overlays.
 */
public final class ArtistDetailFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Read when the fragment is made and read again in applySkin, so it follows skin changes while
     * the view exists.
     */
    private SkinStyle skin = MyApplication.instance.skin;

    private MusicSet set;

    private ViewPager pager;

    private PagerSlidingTabStrip tabs;

    /**
     * The set is stored with putSerializable in the arguments, which the fragment keeps when the
     * system recreates it.
     */
    public static ArtistDetailFragment newInstance(MusicSet set) {
        ArtistDetailFragment fg = new ArtistDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", set);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read in onCreateView, so every new view of this fragment reads the same set again.
        if (getArguments() != null) {
            set = (MusicSet) getArguments().getSerializable("set");
        }
        // Without a "set" argument, a placeholder with id -4 and an empty name is used, so the
        // code below never sees a null set.
        if (set == null) {
            set = new MusicSet(-4, "");
        }

        // 界面
        View view = inflater.inflate(R.layout.activity_set_detail, null);
        // Both views are kept in fields because applySkin and onSaveInstanceState use them after
        // this method returns.
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.activity_set_detail_tabs);
        pager = (ViewPager) view.findViewById(R.id.activity_set_detail_view_pager);
        // fragments and titles are matched by index, so their order must stay the same.
        List<Fragment> fragments = new ArrayList<Fragment>(2);
        fragments.add(SetDetailFragment.newInstance(set));
        // The songs tab looks songs up by the set's name, not its id.
        fragments.add(SongListFragment.newInstanceByArtist(set.getName()));
        List<String> titles = new ArrayList<String>(2);
        titles.add(activity.getString(R.string.home_artist_album));
        titles.add(activity.getString(R.string.song));
        // The child fragment manager ties the tab pages to this fragment's lifecycle.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);
        // The strip is bound only after the pager has its adapter, since it reads the page titles
        // from that adapter.
        tabs.setViewPager(pager);

        // 封面
        ImageView artView = (ImageView) view.findViewById(R.id.activity_set_detail_cover);
        // E.g. on a 1080px wide screen at density 3, the cover is requested at 1080 by 600 pixels.
        int width = ScreenUtil.getScreenWidth(activity);
        // The cover is loaded at full screen width and 200dp high.
        int height = DensityUtil.dp2px(activity, 200);
        AlbumArtLoader.showPathArtSized(artView, set, width, height, R.drawable.album_art_back_all);
        // 名称
        TextView textView = (TextView) view.findViewById(R.id.activity_set_detail_name);
        // String.valueOf turns a null name into the text "null" rather than throwing.
        textView.setText(String.valueOf(set.getName()));
        // Both buttons go to onClick, which tells them apart by their id.
        view.findViewById(R.id.activity_set_detail_back).setOnClickListener(this);
        view.findViewById(R.id.activity_set_detail_search).setOnClickListener(this);

        // Action Bar
        View actionBar = view.findViewById(R.id.action_bar);
        ((BaseActivity) activity).setActionBarHeight(actionBar);
        // 0xCC is 204 of 255 alpha, so the gradients fade from about 80% black to fully
        // transparent.
        int color1 = 0xCC000000;
        int color2 = 0x00000000;
        // The action bar fades from dark at the top, and the cover filter fades from dark at the
        // bottom, so the text at both edges stays readable.
        GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            color1, color2
        });
        // ViewUtil.setBackground replaces the background the layout gave each of these views.
        ViewUtil.setBackground(actionBar, drawable1);
        GradientDrawable drawable2 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
            color1, color2
        });
        ViewUtil.setBackground(view.findViewById(R.id.activity_set_detail_cover_filter), drawable2);
        // The saved tab index is applied only after the adapter is attached, because the pager
        // needs an adapter to change pages.
        if (savedInstanceState != null) {
            // A missing key reads as 0, so the first tab is shown then.
            pager.setCurrentItem(savedInstanceState.getInt("pager_index"));
        }
        // applySkin uses tabs, so it runs only after tabs has been looked up.
        applySkin();
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pager is null if the view was never created, so nothing is saved in that case.
        if (pager != null) {
            // Saved under the same key that onCreateView reads back.
            outState.putInt("pager_index", pager.getCurrentItem());
        }
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        // Only the tab indicator follows the skin; the gradients stay black whatever the skin.
        tabs.setIndicatorColor(skin.color);
    }

    @Override
    public final void onClick(View v) {
        // The search case is last, so having no break there has no effect.
        switch (v.getId()) {
        case R.id.activity_set_detail_back:
            goBack();
            break;

        // Opens search as a new page through MainActivity, so the host must be a MainActivity or
        // the cast throws.
        case R.id.activity_set_detail_search:
            ((MainActivity) activity).showFragment(SearchFragment.newInstance());
        }
    }
}
