package com.prisario.music.view.recycle;

/**
 * Draws view ids for the fragment containers of a FragmentRecyclePagerAdapter.
 */
public interface IdGenerator {

    /** A positive id; the adapter draws again while the window already holds a view with it. */
    int nextId();
}
