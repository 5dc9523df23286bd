/*
 * Runnable whose only work is SummaryFragment.refreshData, so the reload can be queued with a
 * delay.
 */
package com.prisario.music.activity.home;

/**
 * Reloads SummaryFragment's counts, posted a little after the song changes.
 */
final class SummaryReloadTask implements Runnable {
    private final SummaryFragment fragment;

    SummaryReloadTask(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshData();
    }
}
