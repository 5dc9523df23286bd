/*
 * Base for the app's activities. From onCreate to onDestroy it is registered in
 * MyApplication.instance.listeners, and it passes each player callback to every BaseFragment2 page
 * it hosts; the pages are found by walking its fragment managers again on every call. Between
 * onStart and onStop it reports itself to DeskLrcService as visible (1) and then not (0). During
 * that time, while the player plays, a task on the main-thread handler sends the position to the
 * pages once a second. The started flag and onPlayingChanged together decide whether that task
 * runs.
 */
package com.prisario.music.activity.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.DeskLrcService;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity of the app. It draws under a translucent status bar (setActionBarHeight makes room
 * for it), tells DeskLrcService while it is visible, and hands the player's callbacks to its pages.
 */
public abstract class BaseActivity extends FragmentActivity implements PlayStateListener {

    /**
     * Created while the activity is built on the main thread, so progressTask and its reposts all
     * run on that thread.
     */
    private final Handler handler = new Handler();

    /** While playing and visible, hands the position to the pages once a second. */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = MyApplication.instance.getPlayer().getPosition();
            for (BaseFragment2 page : getPages()) {
                page.setProgress(position);
            }
            // Reposts itself, so the loop keeps going until updateProgressTask, onStop or
            // onDestroy removes it.
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * True only between onStart and onStop; it keeps playback that starts while the activity is
     * hidden from starting the position ticks.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        MyApplication.instance.listeners.add(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        DeskLrcService.notifyActivityChanged(this, 1);
        // Playback may have started or stopped while the activity was hidden, so the ticks are
        // restarted here from the player's current state.
        updateProgressTask(MyApplication.instance.getPlayer().isPlaying());
    }

    @Override
    protected void onStop() {
        started = false;
        // Stops the ticks while hidden; onStart starts them again if the player is still playing.
        handler.removeCallbacks(progressTask);
        DeskLrcService.notifyActivityChanged(this, 0);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Taken out of the listeners before the super call, so the player no longer calls this
        // activity once it is destroyed.
        MyApplication.instance.listeners.remove(this);
        handler.removeCallbacks(progressTask);
        super.onDestroy();
    }

    /** Makes room at the top of an action bar for the status bar that the window draws under. */
    public void setActionBarHeight(View actionBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The status bar height is read from the platform's dimension resource. If that resource
        // is not found, the height is 0 and the padding and height stay as they are.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds the height to the existing top padding, e.g. 16px padding with a 24px status bar
        // becomes 40px. Each call adds it again, so each bar is to be passed once.
        actionBar.setPadding(actionBar.getPaddingLeft(), actionBar.getPaddingTop() + statusBarHeight,
                actionBar.getPaddingRight(), actionBar.getPaddingBottom());
        ViewGroup.LayoutParams params = actionBar.getLayoutParams();
        // A fixed height grows by the same amount, so the content keeps its room below the new
        // padding. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left as they are.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            actionBar.setLayoutParams(params);
        }
    }

    /** Draws the skin behind a screen: its image, or light grey with a colour theme. */
    protected void setSkinBackground(View root) {
        SkinStyle skin = MyApplication.instance.skin;
        root.setBackground(skin.isLightTheme() ? new ColorDrawable(0xfff1f1f1) : skin.background);
    }

    private void updateProgressTask(boolean playing) {
        // The task is always removed first, so a second call while playing does not start a second
        // loop. run() then sends a position at once and schedules the next tick.
        handler.removeCallbacks(progressTask);
        if (playing && started) {
            progressTask.run();
        }
    }

    /** The pages of this activity that have a view, child pages included. */
    private List<BaseFragment2> getPages() {
        List<BaseFragment2> pages = new ArrayList<BaseFragment2>();
        addPages(getSupportFragmentManager(), pages);
        return pages;
    }

    private static void addPages(FragmentManager fragmentManager, List<BaseFragment2> pages) {
        // Also recurses into each added fragment's child manager, so pages nested in a pager are
        // reached too; null entries in the list are skipped.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            // A page without a view is not told, but its child fragments are still searched.
            if (fragment instanceof BaseFragment2 && fragment.getView() != null) {
                pages.add((BaseFragment2) fragment);
            }
            addPages(fragment.getChildFragmentManager(), pages);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        for (BaseFragment2 page : getPages()) {
            page.onMusicChanged(music);
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        for (BaseFragment2 page : getPages()) {
            page.setPlayPauseSelected(playing);
        }
        // Starts or stops the position ticks; they run only if the activity is also started.
        updateProgressTask(playing);
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    /** The queue or the library changed: every page reads its data again. */
    @Override
    public void onPlayListChanged() {
        for (BaseFragment2 page : getPages()) {
            page.refreshData();
        }
    }

    // The player calls onPlayingChanged before each of these three: nothing more to do.
    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void refreshMode() {
    }
}
