/*
 * Runnable that sets a card's count text and plays the platform fade-in, loading the animation
 * with the fragment's activity.
 */
package com.prisario.music.activity.home;

import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Shows a new count on one of HomeFragment's cards: the text fades in when it changed.
 */
final class TextAnimationTask implements Runnable {
    final HomeFragment owner;
    private final TextView textView;
    private final String text;

    TextAnimationTask(HomeFragment owner, TextView textView, String text) {
        this.owner = owner;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        // Skipping an equal text keeps a repeated refresh from flashing cards whose number did not
        // change.
        if (text.equals(textView.getText().toString()))
            return;
        textView.setText(text);
        textView.startAnimation(AnimationUtils.loadAnimation(owner.activity, android.R.anim.fade_in));
    }
}
