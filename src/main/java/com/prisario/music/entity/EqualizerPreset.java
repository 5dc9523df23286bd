/*
 * Holds a preset's name, band levels and custom flag. joinLevels and parseLevels convert levels to
 * and from a comma-separated string and undo each other.
 */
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
        // Returns the stored array itself, so changes made to it change this preset.
        return bandLevels;
    }

    public boolean isCustom() {
        return custom;
    }

    /** The levels as stored: "-300,0,200". */
    public static String joinLevels(short[] levels) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < levels.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(levels[i]);
        }
        return builder.toString();
    }

    /** The levels that joinLevels stored. */
    public static short[] parseLevels(String text) {
        // Short.parseShort throws NumberFormatException for any part that is not a number in the
        // short range, such as "40000".
        String[] parts = text.split(",");
        short[] levels = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Short.parseShort(parts[i]);
        }
        return levels;
    }
}
