/*
 * Records where a touch starts. When it ends, it compares the larger of the horizontal and
 * vertical travel with 50dp converted to pixels, and closes the guide through
 * GuideFragment.goBack.
 */
package com.prisario.music.activity.home;

import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * Takes every touch on the guide, so nothing under it reacts; a swipe of 50dp or more in any
 * direction closes the guide.
 */
final class GuideTouchListener implements View.OnTouchListener {
    final GuideFragment fragment;
    private float downX;
    private float downY;

    GuideTouchListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: at density 2 the limit is 100px, so a swipe of (80, 120) px gives 120
                // and the guide closes.
                float distance = Math.max(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                if (distance >= DensityUtil.dip2px(view.getContext(), 50)) {
                    fragment.goBack();
                }
                break;
            default:
                break;
        }
        // Returning true on ACTION_DOWN is what makes the later ACTION_UP arrive here.
        return true;
    }
}
