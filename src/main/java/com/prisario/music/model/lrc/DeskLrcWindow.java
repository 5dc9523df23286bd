/*
 * Adds the lyrics view to the WindowManager as a full-width overlay pinned to the top centre,
 * placed by the y distance in LrcConfig. The showing flag guards addView and removeView, so
 * repeated show or hide calls do nothing. update restyles the view every time but only lays it out
 * again while it is attached.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.R;

/**
 * The overlay window that floats the lyrics view above other apps.
 */
public final class DeskLrcWindow {
    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private boolean showing;

    public DeskLrcWindow(Context context, LrcConfig config) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Uses TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before that. FLAG_NOT_FOCUSABLE
        // leaves key input with the app below, and TRANSLUCENT lets what is behind the window show
        // through.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With TOP gravity, y is the offset down from the top edge, so 200 puts the window 200 px
        // down.
        params.y = config.y;
    }

    public final void show(View lrcView) {
        // Without the overlay permission (asked for from Android 6) the system refuses the window.
        if (showing || Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        windowManager.addView(lrcView, params);
        showing = true;
    }

    public final void hide(View lrcView) {
        if (!showing) {
            return;
        }
        windowManager.removeView(lrcView);
        showing = false;
    }

    public final void update(View lrcView, LrcConfig config, int deskLrcCountdown) {
        ((TextView) lrcView.findViewById(R.id.desk_lrc_line)).setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        lrcView.findViewById(R.id.desk_lrc_controls).setVisibility(deskLrcCountdown > 0 ? View.VISIBLE : View.GONE);
        params.y = config.y;
        if (showing) {
            windowManager.updateViewLayout(lrcView, params);
        }
    }
}
