/*
 * The hue bar: its track runs through the primary and secondary colours and back to red, and its
 * colour is the HSV colour at the value in degrees.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks a hue: the value is the angle, 0 to 360 degrees, at full saturation and brightness.
 */
public final class HueSeekBar extends ColorSeekBar {

    /**
     * Seven stops, which LinearGradient spaces evenly with no positions, one every 60 degrees,
     * ending on red again.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    public HueSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 360, Color.RED);
    }

    @Override
    public int getColor() {
        // % 360 maps the end value 360 to 0, which is red, matching the bar's right end.
        return Color.HSVToColor(new float[] { getValue() % 360, 1f, 1f });
    }

    @Override
    protected int[] getTrackColors() {
        return HUES;
    }
}
