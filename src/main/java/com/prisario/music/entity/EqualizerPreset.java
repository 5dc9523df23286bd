package com.prisario.music.entity;

/**
 * A named set of equalizer band levels (millibels, one per band). Built-in presets can't be renamed
 * or deleted; custom ones are the user's.
 */
public final class EqualizerPreset {
    public String name;
    private final short[] bandLevels;
    private final boolean custom;

    public EqualizerPreset(String name, short[] bandLevels, boolean custom) {
        this.name = name;
        this.bandLevels = bandLevels;
        this.custom = custom;
    }

    public String getName() {
        return name;
    }

    public short[] getBandLevels() {
        return bandLevels;
    }

    public boolean isCustom() {
        return custom;
    }
}
