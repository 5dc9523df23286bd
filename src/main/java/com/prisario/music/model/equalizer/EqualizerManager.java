/*
 * Builds the four audio effects on the player's audio session once, inside a lazily made
 * singleton, and sets them from EqualizerConfig before any caller can reach them. Each setter
 * changes the live effect first and then writes the value to the config, so the next start
 * restores it. Presets come from MusicSetManager. currentPreset is the object whose band array is
 * edited in place. Preset changes also refresh the home widgets.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.widget.WidgetProviders;

import java.util.ArrayList;

/**
 * The audio effects on the player's audio session: the band equalizer, bass boost, the preamp (a
 * loudness gain) and the reverb style, set from the stored config and kept in it.
 */
public final class EqualizerManager {
    /** BassBoost strength runs 0–1000. */
    private static final int MAX_BASS = 1000;
    /** Preamp gain at full slider, in millibels (10 dB). */
    private static final int MAX_PREAMP = 1000;
    /**
     * Made on the first getInstance call. The player must already have its audio session by then,
     * because every effect is bound to it.
     */
    private static EqualizerManager instance;

    public final EqualizerConfig config;
    private final Equalizer equalizer;
    private final BassBoost bassBoost;
    private final LoudnessEnhancer loudnessEnhancer;
    private final PresetReverb presetReverb;
    /**
     * setBandLevel and the constructor write into this object's band array in place, so every
     * holder of the same object sees those levels.
     */
    private EqualizerPreset currentPreset;

    public static synchronized EqualizerManager getInstance() {
        if (instance == null) {
            instance = new EqualizerManager();
        }
        return instance;
    }

    private EqualizerManager() {
        MyApplication app = MyApplication.instance;
        config = new EqualizerConfig(app);
        int session = app.getPlayer().getAudioSessionId();
        equalizer = new Equalizer(0, session);
        bassBoost = new BassBoost(0, session);
        loudnessEnhancer = new LoudnessEnhancer(session);
        presetReverb = new PresetReverb(0, session);
        // The stored preset, with the band levels it had when last changed
        ArrayList<EqualizerPreset> presets = MusicSetManager.getInstance().getAllPresets();
        // The first preset is the fallback when no name is stored or the stored name matches none.
        // The list must not be empty, or get(0) throws.
        currentPreset = presets.get(0);
        // The loop doesn't stop at a match, so if two presets share a name the later one wins.
        for (EqualizerPreset preset : presets) {
            if (preset.getName().equals(config.getPresetName())) {
                currentPreset = preset;
            }
        }
        short[] levels = config.getBandLevels();
        if (levels != null) {
            // Copies only the shorter length. For example, stored levels [100, -200, 0] on a
            // five-band preset change bands 0–2 and leave 3 and 4 as they were.
            System.arraycopy(levels, 0, currentPreset.getBandLevels(), 0,
                    Math.min(levels.length, currentPreset.getBandLevels().length));
        }
        applyBandLevels();
        bassBoost.setStrength((short) (config.getBass() * MAX_BASS));
        loudnessEnhancer.setTargetGain((int) (config.getPreamp() * MAX_PREAMP));
        presetReverb.setPreset((short) config.getStyleIndex());
        // save is false because the state was just read from the config.
        setEnabled(config.isEnabled(), false);
    }

    /**
     * Sends the current preset's levels to the device for bands 0 to getBandCount − 1. Any device
     * bands beyond that count keep their levels.
     */
    private void applyBandLevels() {
        short[] levels = currentPreset.getBandLevels();
        // The presets hold five bands; a device may have another number.
        for (int band = 0; band < getBandCount(); band++) {
            equalizer.setBandLevel((short) band, levels[band]);
        }
    }

    /**
     * Turns every effect on or off; save stores the choice.
     */
    public final void setEnabled(boolean enabled, boolean save) {
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        loudnessEnhancer.setEnabled(enabled);
        presetReverb.setEnabled(enabled);
        if (save) {
            config.setEnabled(enabled);
        }
    }

    /** The bands both the device and the presets have. */
    public final int getBandCount() {
        // For example, a device with 10 bands and a five-band preset gives 5.
        return Math.min(equalizer.getNumberOfBands(), currentPreset.getBandLevels().length);
    }

    /** The centre of a band in Hz. */
    public final int getCenterFreq(int band) {
        // The platform reports the centre in milliHertz, so 1000000 becomes 1000.
        return equalizer.getCenterFreq((short) band) / 1000;
    }

    /** Band levels run from minus to plus this, in millibels. */
    public final int getMaxBandLevel() {
        return equalizer.getBandLevelRange()[1];
    }

    /** Changes one band of the current preset; a custom preset is stored by updatePreset. */
    public final void setBandLevel(int band, int level) {
        // Precondition: band is below getBandCount and level lies within the device's range.
        currentPreset.getBandLevels()[band] = (short) level;
        equalizer.setBandLevel((short) band, (short) level);
        // Stores the edited levels under the current name, so a restart restores them even for a
        // preset that was never saved as custom.
        config.setPreset(currentPreset);
    }

    public final void setBass(double value) {
        bassBoost.setStrength((short) (value * MAX_BASS));
        config.setBass((float) value);
    }

    public final float getBass() {
        return config.getBass();
    }

    public final void setPreamp(double value) {
        // value is a fraction from 0 to 1, the same as bass. For example, 0.3 gives 300 mB, a 3 dB
        // target gain, and 0.5 bass gives a strength of 500.
        loudnessEnhancer.setTargetGain((int) (value * MAX_PREAMP));
        config.setPreamp((float) value);
    }

    public final float getPreamp() {
        return config.getPreamp();
    }

    /** A reverb style: an index of PresetReverb's presets, as the styles array lists them. */
    public final void setStyle(int index) {
        presetReverb.setPreset((short) index);
        config.setStyleIndex(index);
    }

    public final EqualizerPreset getCurrentPreset() {
        return currentPreset;
    }

    public final void setCurrentPreset(EqualizerPreset preset) {
        // The preset object itself is kept, not copied, so later setBandLevel calls edit it.
        currentPreset = preset;
        applyBandLevels();
        config.setPreset(preset);
        WidgetProviders.updateAll(MyApplication.instance);
    }

    /** Stores a new custom preset and puts it in use. */
    public final void addPreset(EqualizerPreset preset) {
        MusicSetManager.getInstance().addPreset(preset);
        setCurrentPreset(preset);
    }

    /** Deletes a custom preset; if it was in use, the first preset takes its place. */
    public final void deletePreset(EqualizerPreset preset) {
        MusicSetManager.getInstance().deletePreset(preset);
        // Compared by identity, so a different object with the same name does not count as
        // current.
        if (preset == currentPreset) {
            setCurrentPreset(MusicSetManager.getInstance().getAllPresets().get(0));
        } else {
            WidgetProviders.updateAll(MyApplication.instance);
        }
    }

    /** Stores the name and band levels of a custom preset. */
    public static void updatePreset(EqualizerPreset preset) {
        // Only the current preset rewrites the config, so the stored name follows a rename of the
        // preset in use.
        MusicSetManager.getInstance().updatePreset(preset);
        EqualizerManager manager = getInstance();
        if (preset == manager.currentPreset) {
            manager.config.setPreset(preset);
        }
        WidgetProviders.updateAll(MyApplication.instance);
    }

    /** Back to the first preset, no bass, no preamp and no reverb. */
    public final void reset() {
        // setCurrentPreset also stores the preset and refreshes the widgets. The three setters
        // after it each write their own config key.
        setCurrentPreset(MusicSetManager.getInstance().getAllPresets().get(0));
        setBass(0);
        setPreamp(0);
        setStyle(0);
    }
}
