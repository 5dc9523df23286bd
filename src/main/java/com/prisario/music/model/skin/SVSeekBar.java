/*
 * The saturation and brightness bar: its colour is the base colour, scaled by the value's fraction
 * of 100.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks saturation and brightness of the base colour (the hue bar's colour): the left half runs
 * from white to the full colour, the right half from the full colour to black.
 */
public final class SVSeekBar extends ColorSeekBar {

    public SVSeekBar(Context context, AttributeSet attrs) {
        // Cyan is the hue bar's colour at its starting middle, 180 degrees.
        super(context, attrs, 100, Color.CYAN);
    }

    @Override
    public int getColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Example: value 30 gives fraction 0.3, so saturation times 0.6; value 80 gives brightness
        // times 0.4; value 50 leaves the base colour unchanged.
        float fraction = (float) getValue() / getMaxValue();
        if (fraction <= 0.5f) {
            hsv[1] = hsv[1] * fraction * 2;
        } else {
            hsv[2] = hsv[2] * (1 - fraction) * 2;
        }
        return Color.HSVToColor(hsv);
    }

    @Override
    protected int[] getTrackColors() {
        // White at the left end, the base colour in the middle, black at the right, matching
        // getColor.
        return new int[] { Color.WHITE, color, Color.BLACK };
    }
}
