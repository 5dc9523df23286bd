/*
 * Builds the home page: a header of six fixed cards above a list or grid of playlists fed by
 * SetSortAdapter. loadData gathers song counts for five sets along with the playlists.
 * onDataLoaded posts animated count updates and hands the playlists to the adapter. The target
 * argument picks the mode: 0 is the live page with clicks, navigation and drag reordering. Targets
 * 1 and 2 build preview skins from the theme or accent color in applySkin. SetSortAdapter and
 * HomeHolder read the skin field through their owner reference, and SkinWatcher re-runs applySkin
 * until onDestroy unregisters the fragment.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistNameDialog;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinWatcher;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

public class HomeFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Starts as the application skin. applySkin replaces it, and for target 2 its previous value
     * helps choose the background.
     */
    SkinStyle skin = MyApplication.instance.skin;
    /**
     * Read from the arguments in onCreateView; it stays 0 when no arguments were given.
     */
    int target = 0;

    private View rootView;
    private View topBar;
    private ImageView sixthMenuIcon;
    private View firstCard;
    private TextView firstCount;
    private TextView firstTitle;
    private ImageView firstIcon;
    private ImageView firstPlayIcon;
    private View secondCard;
    private TextView secondCount;
    private TextView secondTitle;
    private ImageView secondIcon;
    private View thirdCard;
    private TextView thirdCount;
    private TextView thirdTitle;
    private ImageView thirdIcon;
    private View fourthCard;
    private TextView fourthCount;
    private TextView fourthTitle;
    private ImageView fourthIcon;
    private View fifthCard;
    private TextView fifthCount;
    private TextView fifthTitle;
    private ImageView fifthIcon;
    private View sixthCard;
    private TextView sixthTitle;
    private ImageView sixthIcon;
    private View dividerView;

    /**
     * True on tablets, where the playlists show in a four-column grid.
     */
    boolean isGrid;

    SetSortAdapter adapter;

    /**
     * The update is posted to the view's message queue rather than applied at once, and a null
     * view is skipped.
     */
    private void setTextWithAnimation(TextView textView, String text) {
        if (textView != null) {
            textView.post(new TextAnimationTask(this, textView, text));
        }
    }

    /**
     * The target is kept in the arguments bundle so onCreateView can read it back.
     */
    public static HomeFragment newInstance(int target) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            target = getArguments().getInt("target", 0);
        }

        rootView = inflater.inflate(R.layout.fragment_home, null);
        // The header is a separate layout handed to the adapter, so the six cards scroll together
        // with the playlists.
        View headerView = inflater.inflate(R.layout.header_home, null);

        topBar = rootView.findViewById(R.id.home_top_bar);
        firstCard = headerView.findViewById(R.id.list_item1);
        firstTitle = (TextView) firstCard.findViewById(R.id.list_item_title);
        firstCount = (TextView) firstCard.findViewById(R.id.list_item_count);
        firstPlayIcon = (ImageView) firstCard.findViewById(R.id.list_item_play);
        firstIcon = (ImageView) firstCard.findViewById(R.id.list_item1_cover);

        secondCard = headerView.findViewById(R.id.list_item2);
        secondTitle = (TextView) secondCard.findViewById(R.id.list_item2_name);
        secondCount = (TextView) secondCard.findViewById(R.id.list_item2_hint);
        secondIcon = (ImageView) secondCard.findViewById(R.id.list_item2_cover);

        thirdCard = headerView.findViewById(R.id.list_item3);
        thirdTitle = (TextView) thirdCard.findViewById(R.id.list_item3_name);
        thirdCount = (TextView) thirdCard.findViewById(R.id.list_item3_hint);
        thirdIcon = (ImageView) thirdCard.findViewById(R.id.list_item3_cover);

        fourthCard = headerView.findViewById(R.id.list_item4);
        fourthTitle = (TextView) fourthCard.findViewById(R.id.list_item4_name);
        fourthCount = (TextView) fourthCard.findViewById(R.id.list_item4_hint);
        fourthIcon = (ImageView) fourthCard.findViewById(R.id.list_item4_cover);

        fifthCard = headerView.findViewById(R.id.list_item5);
        fifthTitle = fifthCard.findViewById(R.id.list_item5_name);
        fifthCount = (TextView) fifthCard.findViewById(R.id.list_item5_hint);
        fifthIcon = (ImageView) fifthCard.findViewById(R.id.list_item5_cover);

        sixthCard = headerView.findViewById(R.id.list_item6);
        sixthTitle = sixthCard.findViewById(R.id.list_item6_name);
        sixthMenuIcon = (ImageView) sixthCard.findViewById(R.id.list_item6_menu);
        sixthIcon = (ImageView) sixthCard.findViewById(R.id.list_item6_cover);

        dividerView = headerView.findViewById(R.id.home_header_divider);

        MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.home_list_view);
        recyclerView.setEmptyView(rootView.findViewById(R.id.home_empty_view));

        adapter = new SetSortAdapter(this, inflater);
        isGrid = ScreenUtil.isTablet(activity);
        if (isGrid) {
            // Example: a 1200 px wide screen gives each cover 300 px, one quarter of the width for
            // the four columns.
            adapter.setImageSize(ScreenUtil.getScreenWidth(activity) / 4);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        } else {
            adapter.setImageSize(AlbumArtLoader.defaultSize);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        // The header is set before the adapter is attached. applySkin runs after both exist
        // because it ends by refreshing the adapter.
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        applySkin();

        // only the main page reacts to clicks and drags; other targets are previews
        if (target == 0) {
            ((MainActivity) activity).setActionBarHeight(topBar);
            rootView.findViewById(R.id.home_top_drawer).setOnClickListener(this);
            rootView.findViewById(R.id.home_top_search).setOnClickListener(this);

            sixthMenuIcon.setOnClickListener(this);
            sixthCard.setOnClickListener(this);
            fifthCard.setOnClickListener(this);
            fourthCard.setOnClickListener(this);
            thirdCard.setOnClickListener(this);
            secondCard.setOnClickListener(this);
            firstPlayIcon.setOnClickListener(this);
            firstCard.setOnClickListener(this);

            // Drag handling is attached only on the live page, so preview modes cannot reorder
            // playlists.
            ItemTouchCallback mCallback = new ItemTouchCallback(new HomeDragListener(this));
            ItemTouchHelper touchHelper = new ItemTouchHelper(mCallback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

        SkinWatcher.register(this);
        return rootView;
    }

    @Override
    protected Object loadData() {
        HomeData data = new HomeData();
        // Each count goes into the field for the card that opens the same set in onClick: second
        // shows -5, third -4, fourth -8 and fifth the folder set -6.
        data.firstCount = MusicSetManager.getInstance().getSetCount(-1);
        data.thirdCount = MusicSetManager.getInstance().getSetCount(-4);
        data.secondCount = MusicSetManager.getInstance().getSetCount(-5);
        data.fifthCount = MusicSetManager.getInstance().getSetCount(-6);
        data.fourthCount = MusicSetManager.getInstance().getSetCount(-8);
        // The sixth card gets no count. Only the playlists feed the adapter.
        data.items = MusicSetManager.getInstance().getPlaylists(true);
        return data;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onDataLoaded(Object data) {
        HomeData dataObject = (HomeData) data;
        setTextWithAnimation(firstCount, dataObject.firstCount + "");
        setTextWithAnimation(thirdCount, dataObject.thirdCount + "");
        setTextWithAnimation(secondCount, dataObject.secondCount + "");
        setTextWithAnimation(fourthCount, dataObject.fourthCount + "");
        setTextWithAnimation(fifthCount, dataObject.fifthCount + "");

        // Without a created view the count views are null and setTextWithAnimation skips them;
        // this guard covers the adapter the same way.
        if (adapter != null) {
            adapter.setSongs(dataObject.items);
        }
    }

    @Override
    public final void onDestroy() {
        SkinWatcher.unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
	@Override
    public final void applySkin() {
        SkinStyle newSkin;
        // Target 1 previews the theme color alone on a fresh SkinStyle.
        if (target == 1) {
            newSkin = new SkinStyle();
            newSkin.color = SkinManager.getThemeColor(activity);
        } else if (target == 2) {
            newSkin = new SkinStyle();
            newSkin.color = SkinManager.getAccentColor(activity);
            // Background for target 2: the application skin's background when that skin is dark,
            // else the previous skin's background when it is dark, else the one loaded from the
            // current custom skin. On the first call skin still equals the application skin, so a
            // light application skin goes straight to the load.
            if (!MyApplication.instance.skin.isLightTheme()) {
                newSkin.background = MyApplication.instance.skin.background;
            } else if (skin != null && !skin.isLightTheme()) {
                newSkin.background = skin.background;
            } else {
                CustomSkin customSkin = SkinManager.getCurrentCustomSkin(activity);
                newSkin.background = SkinManager.loadBackground(activity, customSkin);
            }
        } else {
            // Target 0, and any other value, uses the application skin itself.
            newSkin = MyApplication.instance.skin;
        }
        skin = newSkin;

        if (skin.isLightTheme()) {
            // Light themes get an opaque light grey page. Dark themes get a fully transparent one,
            // so whatever is behind shows through.
            rootView.setBackgroundColor(0xfff1f1f1);
        } else {
            rootView.setBackgroundColor(0x00000000);
        }

        topBar.setBackgroundColor(skin.getBorderColor());
        // All six cards take the accent filter, but only the icons of cards two to five get the
        // color filter. The first and sixth icons swap drawables below instead.
        ViewUtil.applyBackgroundFilter(firstCard, skin.getAccentFilter());
        ViewUtil.applyBackgroundFilter(secondCard, skin.getAccentFilter());
        ViewUtil.applyBackgroundFilter(thirdCard, skin.getAccentFilter());
        ViewUtil.applyBackgroundFilter(fourthCard, skin.getAccentFilter());
        ViewUtil.applyBackgroundFilter(fifthCard, skin.getAccentFilter());
        ViewUtil.applyBackgroundFilter(sixthCard, skin.getAccentFilter());

        secondIcon.setColorFilter(skin.getColorFilter());
        thirdIcon.setColorFilter(skin.getColorFilter());
        fourthIcon.setColorFilter(skin.getColorFilter());
        fifthIcon.setColorFilter(skin.getColorFilter());

        firstTitle.setTextColor(skin.getTextColor());
        secondTitle.setTextColor(skin.getTextColor());
        thirdTitle.setTextColor(skin.getTextColor());
        fourthTitle.setTextColor(skin.getTextColor());
        fifthTitle.setTextColor(skin.getTextColor());
        sixthTitle.setTextColor(skin.getTextColor());

        firstCount.setTextColor(skin.getHintColor());
        secondCount.setTextColor(skin.getHintColor());
        thirdCount.setTextColor(skin.getHintColor());
        fourthCount.setTextColor(skin.getHintColor());
        fifthCount.setTextColor(skin.getHintColor());

        firstIcon.setImageResource(skin.isLightTheme() ? R.drawable.item_cover_all : R.drawable.item_cover_all_white);
        firstPlayIcon
                .setImageResource(skin.isLightTheme() ? R.drawable.item_play_white : R.drawable.item_play_white_dark);
        dividerView.setBackgroundColor(skin.getDividerColor());
        sixthMenuIcon.setImageResource(skin.isLightTheme() ? R.drawable.ic_home_menu_white : R.drawable.ic_home_menu);
        sixthIcon.setImageResource(skin.isLightTheme() ? R.drawable.item_cover_folder_white
                : R.drawable.item_cover_folder);

        // Redraws the playlist rows so they pick up the new skin.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /** Shown again when the page over it goes: the playlists may have been dragged there. */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_top_drawer:
                ((MainActivity) activity).openDrawer();
                break;
            case R.id.home_top_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            // The first card opens the generated all-songs playlist, while its play icon plays
            // that playlist at once without opening it.
            case R.id.list_item1:
                ((MainActivity) activity).showFragment(SetDetailFragment
                        .newInstance(PlaylistUtil.createAllSongsPlaylist(activity)));
                break;
            case R.id.list_item_play:
                MusicPlayService.play(activity, PlaylistUtil.createAllSongsPlaylist(activity), null);
                break;
            // Cards two to four open song lists by set id, the same ids their counts came from in
            // loadData.
            case R.id.list_item2:
                ((MainActivity) activity).showFragment(SongListFragment
                        .newInstanceBySetId(-5));
                break;
            case R.id.list_item3:
                ((MainActivity) activity).showFragment(SongListFragment
                        .newInstanceBySetId(-4));
                break;
            case R.id.list_item4:
                ((MainActivity) activity).showFragment(SongListFragment
                        .newInstanceBySetId(-8));
                break;
            case R.id.list_item5:
                ((MainActivity) activity).showFragment(new FolderFragment());
                break;
            case R.id.list_item6:
                ((MainActivity) activity).showFragment(new SummaryFragment());
                break;
            case R.id.list_item6_menu:
                PlaylistNameDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                break;
        }
    }
}
