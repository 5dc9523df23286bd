/*
 * Each remove button gets its own listener holding that row's song. A click asks MusicPlayService
 * to drop the song, using the queue adapter's owning activity as the context.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * The remove button of a queue row: takes its song out of the play queue.
 */
final class ItemClickListener implements View.OnClickListener {
    private final PlayQueueAdapter adapter;
    private final Music music;

    ItemClickListener(PlayQueueAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public final void onClick(View view) {
        MusicPlayService.removeMusic(adapter.owner.activity, music);
    }
}
