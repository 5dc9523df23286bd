/*
 * Implementers reorder their data one step at a time, given two adapter positions.
 */
package com.prisario.music.view.recycle;

/**
 * Told by ItemTouchCallback each time a dragged row passes another, with adapter positions.
 */
public interface ItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);
}
