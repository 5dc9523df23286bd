/*
 * Consumes every touch on its view and, when the finger lifts, passes that view to
 * SkinFragment.onClick as if it had been clicked.
 */
package com.prisario.music.activity.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on the skin page that no child takes, so none reaches what lies under the
 * page. A tap there closes the colour bars like their close button.
 */
final class SkinTouchListener implements View.OnTouchListener {
    private final SkinFragment owner;

    SkinTouchListener(SkinFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.onClick(view);
        }
        // Returning true on ACTION_DOWN is needed for ACTION_UP to arrive at all.
        return true;
    }
}
