/*
 * Sends list indexes to the adapter's data and raw positions to notifyItemMoved.
 */
package com.prisario.music.activity.home;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands SummaryFragment's drag moves to its playlist adapter. Position 0 is the list header, so a
 * row's playlist index is its position less one.
 */
final class SummaryDragListener implements ItemMoveListener {
    private final SummaryFragment fragment;

    SummaryDragListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Example: dragging the row at position 1 to position 2 swaps playlists 0 and 1, while the
        // view moves rows 1 and 2.
        fragment.playlistAdapter.onItemMove(fromPosition - 1, toPosition - 1);
        fragment.playlistAdapter.notifyItemMoved(fromPosition, toPosition);
    }
}
