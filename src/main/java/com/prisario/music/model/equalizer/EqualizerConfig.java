/*
 * Reads and writes the equalizer settings in the private "equalizer" SharedPreferences file.
 * EqualizerManager reads them once when it builds the effects, and writes back each change. Every
 * setter uses apply, so the new value can be read at once and is saved to disk in the background.
 * Unset keys give off, style 0, bass and preamp 0, and a null preset name.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.entity.EqualizerPreset;

/**
 * The stored equalizer settings: on or off, reverb style, bass and preamp (fractions 0–1), and the
 * preset in use with its band levels.
 */
public final class EqualizerConfig {
    private final SharedPreferences prefs;

    EqualizerConfig(Context context) {
        this.prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
    }

    public final boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    final void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public final int getStyleIndex() {
        return prefs.getInt("style", 0);
    }

    final void setStyleIndex(int index) {
        prefs.edit().putInt("style", index).apply();
    }

    final float getBass() {
        return prefs.getFloat("bass", 0f);
    }

    final void setBass(float bass) {
        prefs.edit().putFloat("bass", bass).apply();
    }

    final float getPreamp() {
        return prefs.getFloat("preamp", 0f);
    }

    final void setPreamp(float preamp) {
        prefs.edit().putFloat("preamp", preamp).apply();
    }

    final String getPresetName() {
        return prefs.getString("preset", null);
    }

    /**
     * The band levels in use, which may differ from the stored preset's; null before the first
     * change.
     */
    final short[] getBandLevels() {
        String text = prefs.getString("levels", null);
        return text == null ? null : EqualizerPreset.parseLevels(text);
    }

    final void setPreset(EqualizerPreset preset) {
        // Name and levels go in one edit. The levels are stored as text from joinLevels, which
        // getBandLevels reads back with parseLevels.
        prefs.edit().putString("preset", preset.getName())
                .putString("levels", EqualizerPreset.joinLevels(preset.getBandLevels())).apply();
    }
}
