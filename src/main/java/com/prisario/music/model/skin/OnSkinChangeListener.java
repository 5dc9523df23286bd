/*
 * Callback from a colour bar when a drag ends; the bar is passed, so one listener can serve
 * several bars.
 */
package com.prisario.music.model.skin;

/**
 * Told when the user drags a colour bar to a new colour.
 */
public interface OnSkinChangeListener {
    void onColorChanged(ColorSeekBar seekBar);
}
