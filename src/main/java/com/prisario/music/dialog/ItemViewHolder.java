/*
 * Plain cache of one queue row's title, artist and menu views, so a reused row skips findViewById.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one queue row, kept in the row's tag.
 */
final class ItemViewHolder {
    TextView title;
    TextView artist;
    View menu;

    ItemViewHolder(PlayQueueAdapter adapter) {
    }
}
