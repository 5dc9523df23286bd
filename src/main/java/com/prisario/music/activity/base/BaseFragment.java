/*
 * Base for the app's dialogs. onAttach keeps the hosting BaseActivity, and onCreate takes the
 * current skin and drops the title bar. onStart sets the window size, but only for a subclass that
 * returns true from isFullScreen. The height starts as MATCH_PARENT, and setHeight has an effect
 * only if it is called before the dialog starts.
 */
package com.prisario.music.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.lb.library.progress.ProgressDialog;
import com.prisario.music.model.skin.SkinStyle;

/**
 * A dialog of the app. A full-screen dialog spans the screen's width and, unless setHeight() gave
 * another height, its height; a shorter one sits at the bottom.
 */
public abstract class BaseFragment extends DialogFragment {

    public BaseActivity activity;

    public SkinStyle skin;

    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the dialog is attached to an activity that is
        // not a BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin is read once here, so an open dialog keeps this skin even if notifySkinChanged
        // replaces the application's skin.
        skin = MyApplication.instance.skin;
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used without a dialog, and then no window is
        // sized.
        if (isFullScreen() && getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Any height other than MATCH_PARENT, e.g. WRAP_CONTENT, pins the window to the bottom
            // edge of the screen.
            if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Subclasses return true to get the sizing done in onStart; otherwise the window keeps the
     * size its dialog style gives it.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /** The height of a full-screen dialog's window (e.g. WRAP_CONTENT), applied when it shows. */
    protected void setHeight(int height) {
        this.height = height;
    }

    /** The activity's fragment manager, for dialogs that open after this one is dismissed. */
    protected FragmentManager getActivityFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /** Closes the progress dialog that this dialog's work showed. */
    public void dismissProgress() {
        ProgressDialog.dismiss(activity);
    }
}
