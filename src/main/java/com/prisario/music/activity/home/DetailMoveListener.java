/*
 * Handles drag moves on SetDetailFragment's list. Each move changes the adapter's songs, tells the
 * adapter which row moved, and queues a store of the new order on TaskExecutor's worker. A store
 * is queued for every single move, and each one carries the whole order as it stood at that
 * moment.
 */
package com.prisario.music.activity.home;

import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reorders a playlist's songs in SetDetailFragment as a row is dragged (the list has no header, so
 * positions are song indexes) and stores the new order in the background.
 */
final class DetailMoveListener implements ItemMoveListener {
    final SetDetailFragment fragment;

    DetailMoveListener(SetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        SetDetailAdapter adapter = fragment.adapter;
        // A move is ignored while the list is not loaded yet, or when either index is at or past
        // the end of the list.
        if (adapter.songs == null || fromPosition >= adapter.getItemCount() || toPosition >= adapter.getItemCount())
            return;
        // Exchanges only these two entries: a move from 1 to 3 swaps songs 1 and 3 and leaves song
        // 2 where it is.
        Collections.swap(adapter.songs, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        // the background task works on a copy, so later moves do not change the list it stores
        final List songs = new ArrayList(adapter.songs);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // fragment.musicSet is read when the task runs, not when the move happened.
                MusicSetManager.getInstance().updateMusicSort(fragment.musicSet, songs);
            }
        });
    }
}
