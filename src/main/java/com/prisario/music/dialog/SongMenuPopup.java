/*
 * Overflow popup for a song-list screen, with equalizer, settings and exit entries plus list-order
 * and sort submenus chosen by the integer mode. The constructor sets up a fixed-width, focusable
 * PopupWindow. show builds fresh content, records the anchor and places the window at the anchor's
 * height on screen. onClick either closes the popup and opens an activity or the exit dialog, or
 * opens ListOrderPopup, AlbumSortPopup or ArtistSortPopup using the tapped entry and the stored
 * anchor.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.exit.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class SongMenuPopup implements View.OnClickListener {
    protected PopupWindow popup;
    protected Activity activity;
    protected int mode;
    protected View anchorView;

    public SongMenuPopup(Activity paramActivity, int mode) {
        this.activity = paramActivity;
        this.mode = mode;
        this.popup = new PopupWindow(paramActivity);
        // Focusable and outside-touchable, with a background drawable set, so a touch outside can
        // close the popup.
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(paramActivity.getResources()
                .getDrawable(2130837763));
        this.popup.setOutsideTouchable(true);
        // The width is fixed at 170 dp, converted to pixels for the screen's density.
        this.popup.setWidth(DensityUtil.dip2px(paramActivity, 170.0F));
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected final Drawable getIconDrawable() {
        Drawable drawable = activity.getResources().getDrawable(
                R.drawable.ic_menu_submenu);
        int i = DensityUtil.dip2px(activity, 14.0F);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here. The
        // icon is half as wide as it is tall, e.g. 14 by 28 pixels at density 2.
        drawable.setBounds(0, 0, i / 2, i);
        return drawable;
    }

    protected View createContentView(Activity activity) {
        View localView = LayoutInflater.from(activity).inflate(
                2130903113, null);
        localView.findViewById(R.id.popup_equalizer).setOnClickListener(this);
        localView.findViewById(R.id.popup_setting).setOnClickListener(this);
        localView.findViewById(R.id.popup_exit).setOnClickListener(this);
        TextView localTextView = (TextView) localView
                .findViewById(R.id.popup_sortcut);
        // The popup_sortcut entry appears only in modes -5 and -4, the same two modes for which
        // onClick opens a sort popup.
        if (mode == -5 || mode == -4) {
            localTextView.setCompoundDrawables(null, null, getIconDrawable(),
                    null);
            localTextView.setOnClickListener(this);
        } else {
            localTextView.setVisibility(View.GONE);
        }
        localTextView = (TextView) localView.findViewById(R.id.popup_listorder);
        // Mode -6 has no list-order entry; every other mode shows it.
        if (mode == -6) {
            localTextView.setVisibility(View.GONE);
        } else {
            localTextView.setCompoundDrawables(null, null, getIconDrawable(),
                    null);
            localTextView.setOnClickListener(this);
        }
        return localView;
    }

    public final void show(View v) {
        int[] arrayOfInt = new int[2];
        v.getLocationOnScreen(arrayOfInt);
        // Content is inflated again on each show, so the mode checks and listeners use the current
        // field values.
        View localView = createContentView(activity);
        popup.setContentView(localView);
        // Kept so submenus opened from onClick can place themselves against the original button.
        anchorView = v;
        if (!(ScreenUtil.isLandscape(activity))) {
            // In portrait the popup's top is level with the anchor's top, 5 dp in from the right
            // edge.
            popup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                    DensityUtil.dip2px(activity, 5.0F), arrayOfInt[1]);
            return;
        }
        // In landscape the anchor's height is added, so the popup starts just below the anchor.
        popup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
                DensityUtil.dip2px(activity, 5.0F), arrayOfInt[1]
                        + v.getHeight());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.popup_exit:
            popup.dismiss();
            ExitDialog.show(activity, new PopupActionListener(this));
            break;
        case R.id.popup_setting:
            popup.dismiss();
            activity.startActivity(new Intent(activity, SettingActivity.class));
            break;
        case R.id.popup_equalizer:
            popup.dismiss();
            activity.startActivity(new Intent(activity, ActivityEqualizer.class));
            break;
        case R.id.popup_listorder:
            // In landscape this menu stays open while the submenu shows; in portrait it is closed
            // first.
            if(!ScreenUtil.isLandscape(activity)) {
                popup.dismiss();
            }
            // The submenu gets both the tapped entry and the original anchor to place itself.
            new ListOrderPopup(activity, mode).show(v, this.anchorView);
            break;
        case R.id.popup_sortcut:
            if(!ScreenUtil.isLandscape(activity)) {
                popup.dismiss();
            }
            if(mode == -5) {
                new AlbumSortPopup(activity).show(v, this.anchorView);
            } else if(mode == -4) {
                new ArtistSortPopup(activity).show(v, this.anchorView);
            }
            break;
        default:
            break;
        }
    }

}
