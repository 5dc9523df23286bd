/*
 * Forwards each drag step of HomeFragment's list to the adapter's data first, then tells the
 * RecyclerView to animate the same move.
 */
package com.prisario.music.activity.home;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands the drags of HomeFragment's playlist rows to its adapter. The positions count the header
 * (the six cards) at 0: SetSortAdapter takes them so and shifts them to list indexes itself, and the
 * rows move at the same positions.
 */
final class HomeDragListener implements ItemMoveListener {
    final HomeFragment owner;

    HomeDragListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // Reordering the data before notifyItemMoved keeps the rows that RecyclerView rebinds in
        // step with the list.
        owner.adapter.onItemMove(fromPosition, toPosition);
        owner.adapter.notifyItemMoved(fromPosition, toPosition);
    }
}
