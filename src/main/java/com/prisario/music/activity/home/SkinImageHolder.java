/*
 * Keeps one grid cell's image, add tile and check mark together with the cell index, so the
 * adapter finds them again through the cell's tag.
 */
package com.prisario.music.activity.home;

import android.view.View;
import android.widget.ImageView;

/**
 * Views of one cell of the image-skin grid, kept as the cell's tag.
 */
final class SkinImageHolder {
    ImageView image;

    /**
     * The add tile, shown only in cell 0.
     */
    View addView;

    ImageView checkMark;

    int position;

    final SkinImageAdapter adapter;

    SkinImageHolder(SkinImageAdapter adapter) {
        this.adapter = adapter;
    }
}
