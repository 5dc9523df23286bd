/*
 * Draws ids evenly from 1 to Integer.MAX_VALUE - 1: nextInt gives 0 to MAX_VALUE - 2, and adding 1
 * skips 0 without overflowing.
 */
package com.prisario.music.view.recycle;

import java.util.Random;

/**
 * The adapter's default IdGenerator: random positive ids.
 */
final class IdGeneratorImpl implements IdGenerator {

    final FragmentRecyclePagerAdapter adapter;

    private final Random random = new Random();

    IdGeneratorImpl(FragmentRecyclePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int nextId() {
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }
}
