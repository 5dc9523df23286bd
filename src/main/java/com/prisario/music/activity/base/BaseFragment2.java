/*
 * Base for the app's pages. It keeps the hosting BaseActivity, is registered with SkinWatcher from
 * onActivityCreated to onDestroyView, and gives the song that is already playing to onMusicChanged
 * once the activity exists. startLoading runs loadData on TaskExecutor's worker and posts the
 * result to the main looper, where it goes to onDataLoaded. The loadStarted flag is cleared with
 * each destroyed view, so a recreated view loads its data again.
 */
package com.prisario.music.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.widget.SkinWatcher;
import com.prisario.music.widget.TaskExecutor;

/**
 * A page of the app. Its data is read by loadData() on TaskExecutor's worker and shown by
 * onDataLoaded() on the UI thread; the hosting BaseActivity hands it the play-state callbacks, and
 * SkinWatcher calls applySkin() when the skin changes while its view exists.
 */
public abstract class BaseFragment2 extends Fragment {

    public BaseActivity activity;

    /** Set once a load was asked for with this view, so the first load is not run twice. */
    private boolean loadStarted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pages must be hosted by a BaseActivity; the cast throws otherwise.
        activity = (BaseActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SkinWatcher.register(this);
        Music music = MyApplication.instance.getCurrentMusic();
        if (music != null) {
            // Called only when a song is current, so this call never passes null, although the
            // player's own callback can.
            onMusicChanged(music);
        }
        // Pages that did not load their data while making the view load it now.
        if (!loadStarted) {
            // When startLoading already ran for this view, e.g. from onCreateView, the load is not
            // asked for a second time.
            TaskExecutor.load(this);
        }
    }

    @Override
    public void onDestroyView() {
        SkinWatcher.unregister(this);
        // Cleared so that the next view of the same fragment instance loads its data again in
        // onActivityCreated.
        loadStarted = false;
        super.onDestroyView();
    }

    /** Reads the page's data; runs on TaskExecutor's worker thread. */
    protected Object loadData() {
        return null;
    }

    /** Shows what loadData() returned; runs on the UI thread, only while the page is added. */
    protected void onDataLoaded(Object data) {
    }

    /** Reads the page's data again (the app calls it after the library changed). */
    public void refreshData() {
        // Does not check loadStarted, so every call asks for a new load.
        TaskExecutor.load(this);
    }

    /** Runs loadData() on TaskExecutor's worker and onDataLoaded() on the UI thread; see TaskExecutor.load. */
    public final void startLoading() {
        // Set before the work is queued, so onActivityCreated sees it even if the worker has not
        // run yet.
        loadStarted = true;
        // Tied to the main looper, so the result reaches the UI thread whichever thread called
        // startLoading.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, so implementations of loadData must not touch views.
                final Object data = loadData();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have been removed while its data loaded; the result is then
                        // dropped.
                        if (isAdded()) {
                            onDataLoaded(data);
                        }
                    }
                });
            }
        });
    }

    /** Redraws the page with MyApplication.instance.skin. */
    public void applySkin() {
    }

    public void onMusicChanged(Music music) {
    }

    /** The playing position in ms. */
    public void setProgress(int progress) {
    }

    public void setPlayPauseSelected(boolean selected) {
    }

    /** Leaves this page, as the back key does. */
    public void goBack() {
        // Hands the press to the activity's own back handling instead of removing this fragment
        // directly.
        activity.onBackPressed();
    }

    /** Colours the texts and icons of a page's empty view for the skin. */
    protected void applyEmptyViewSkin(View view, SkinStyle skin) {
        // Texts get the hint colour and images the skin's colour filter. Groups are walked
        // recursively through all their children, and any other view is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(skin.getHintColor());
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(skin.getColorFilter());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyEmptyViewSkin(group.getChildAt(i), skin);
            }
        }
    }
}
