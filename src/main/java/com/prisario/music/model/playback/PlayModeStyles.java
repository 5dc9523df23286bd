/*
 * Tracks the current play mode as an index 0 to 3, saved through PreferenceManager. That index
 * selects a mode value, three icon sets and a label from parallel arrays. Every array has four
 * entries, so the stored mode must stay within 0..3.
 */
package com.prisario.music.model.playback;

import com.prisario.music.R;
import com.prisario.music.util.PreferenceManager;

public final class PlayModeStyles {
    /**
     * An identity mapping, so getModeValue returns the index itself.
     */
    private static final int[] modeValues = new int[]{0, 1, 2, 3}; // 播放模式值
    private static final int[] playModeIcons = new int[]{R.drawable.ic_mv_loop,
            R.drawable.ic_mv_full_loop, R.drawable.ic_mv_shuffle,
            R.drawable.ic_mv_seq}; // 播放模式图标
    private static final int[] shuffleIcons = new int[]{R.drawable.ic_shuffle_all,
            R.drawable.ic_shuffle_seq, R.drawable.ic_shuffle_loop,
            R.drawable.ic_shuffle_off}; // shuffle 播放模式图标
    private static final int[] repeatIcons = new int[]{R.drawable.ic_repeat_all, R.drawable.ic_repeat_loop,
            R.drawable.ic_repeat_once,
            R.drawable.ic_repeat_off}; // repeat 播放模式图标
    private static final int[] modeLabels = new int[]{R.string.one_player_state, R.string.repeat_player_state,
            R.string.shuffle_player_state, R.string.normal_player_state}; // 播放模式名

    private int mode;

    public PlayModeStyles() {
        // A stored value outside 0..3 makes every getter throw ArrayIndexOutOfBoundsException.
        this.mode = PreferenceManager.getInstance().getPlayMode();
    }

    public final int getModeValue() {
        return modeValues[this.mode];
    }

    /**
     * Cycles 0→1→2→3→0 and saves each step to preferences.
     */
    public final void nextMode() {
        this.mode++;
        if (this.mode > modeValues.length - 1) {
            this.mode = 0;
        }
        PreferenceManager.getInstance().setPlayMode(this.mode);
    }

    public final void resetMode() {
        // Index 3 is the last entry of each array and the mode that isSpecialMode tests for.
        this.mode = 3;
        PreferenceManager.getInstance().setPlayMode(this.mode);
    }

    public final int getPlayIcon() {
        return playModeIcons[this.mode];
    }

    public final int getShuffleIcon() {
        return shuffleIcons[this.mode];
    }

    public final int getRepeatIcon() {
        return repeatIcons[this.mode];
    }

    public final int getLabelResource() {
        return modeLabels[this.mode];
    }

    public final boolean isSpecialMode() {
        return this.mode == 3;
    }
}
