/*
 * Wraps a call to SetDetailFragment.refreshData in a Runnable so that the reload can be handed to
 * a handler or queue.
 */
package com.prisario.music.activity.home;

/**
 * Loads SetDetailFragment's songs again (the favourites change with the song that plays).
 */
final class DetailRefreshRunnable implements Runnable {
    final SetDetailFragment fragment;

    DetailRefreshRunnable(SetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshData();
    }
}
