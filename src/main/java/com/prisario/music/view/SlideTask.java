/*
 * Animates a SlideImageRaw by hand: each run shows the frame at index, advances index with
 * wraparound (three frames give 0, 1, 2, 0) and reposts itself 500 ms later.
 */
package com.prisario.music.view;

/**
 * Shows SlideImageRaw's frames one after another, from not chosen to chosen, over and over, while
 * the view is attached.
 */
final class SlideTask implements Runnable {
    private static final long FRAME_TIME = 500L;

    private final SlideImageRaw view;

    SlideTask(SlideImageRaw view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setImageDrawable(view.frames[view.index]);
        view.index = (view.index + 1) % view.frames.length;
        view.postDelayed(this, FRAME_TIME);
    }
}
