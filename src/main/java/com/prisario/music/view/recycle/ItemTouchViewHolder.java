package com.prisario.music.view.recycle;

/**
 * A row that can be dragged; ItemTouchCallback tells it when its drag starts and ends.
 */
public interface ItemTouchViewHolder {

    /** The row was picked up. */
    void onItemSelected();

    /** The row was dropped. */
    void onItemClear();
}
