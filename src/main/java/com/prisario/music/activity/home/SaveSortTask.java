/*
 * Runnable that hands the list it was given, in its current order, to
 * MusicSetManager.updatePlaylistSort when an executor runs it.
 */
package com.prisario.music.activity.home;

import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.view.BaseAdapter2;

import java.util.List;

/**
 * Stores the playlists' order after a drag, in the background: the sets of the list in the order
 * they now have. The adapter (SetSortAdapter or PlaylistAdapter) already shows that order.
 */
final class SaveSortTask implements Runnable {
    /**
     * PlaylistAdapter passes a copy, so later drags on its own list do not reach this task.
     */
    private final List sets;

    SaveSortTask(BaseAdapter2 adapter, List sets) {
        this.sets = sets;
    }

    @Override
    public final void run() {
        MusicSetManager.getInstance().updatePlaylistSort(sets);
    }
}
