/*
 * Builds the equalizer screen and passes every change to an EqualizerController, which holds the
 * settings. onCreate makes one seek bar per band that EqualizerManager reports, plus bass, preamp
 * and volume bars, all with STEPS steps. updateViews runs on each resume and maps the controller's
 * values onto those bars. Slider moves made by the user go to the controller as fractions from 0
 * to 1, while moves made by updateViews are ignored, so showing values never writes them back.
 * When a band drag ends on a custom preset, that preset is saved.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.skin.SkinStyle;

/**
 * The equalizer page: on/off, the preset in use (tap to pick another), save as a new preset, the
 * user's presets (rename, delete), reset, a slider per band, bass, preamp, volume and the reverb
 * style. EqualizerController does the work.
 */
public class ActivityEqualizer extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    /** Steps of every slider; a slider's fraction is its progress over this. */
    private static final int STEPS = 1000;

    /**
     * Created in onCreate with this activity; every dialog and setter goes through it.
     */
    private EqualizerController controller;
    private Switch enableSwitch;
    private TextView presetNameView;
    private TextView styleNameView;
    /**
     * One bar per band. The array index is the band number used by the controller and by the
     * preset's level array.
     */
    private SeekBar[] bandBars;
    private SeekBar bassBar;
    private SeekBar preampBar;
    private SeekBar volumeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        controller = new EqualizerController(this);
        SkinStyle skin = MyApplication.instance.skin;
        View actionBar = findViewById(R.id.action_bar);
        setActionBarHeight(actionBar);
        actionBar.setBackgroundColor(skin.getBorderColor());
        setSkinBackground(findViewById(R.id.equalizer_root));
        findViewById(R.id.action_back).setOnClickListener(this);

        enableSwitch = findViewById(R.id.equalizer_switch);
        enableSwitch.setOnCheckedChangeListener(this);
        presetNameView = findViewById(R.id.equalizer_preset_name);
        presetNameView.setOnClickListener(this);
        styleNameView = findViewById(R.id.equalizer_style_name);
        findViewById(R.id.equalizer_style).setOnClickListener(this);
        for (int id : new int[]{R.id.equalizer_save, R.id.equalizer_edit, R.id.equalizer_reset}) {
            View button = findViewById(id);
            button.setBackground(skin.createButtonDrawable(this));
            button.setOnClickListener(this);
        }
        for (int id : new int[]{R.id.equalizer_preset_name, R.id.equalizer_bass_label, R.id.equalizer_preamp_label,
                R.id.equalizer_volume_label, R.id.equalizer_style_label, R.id.equalizer_style_name}) {
            ((TextView) findViewById(id)).setTextColor(skin.getTextColor());
        }

        EqualizerManager manager = EqualizerManager.getInstance();
        ViewGroup bands = findViewById(R.id.equalizer_bands);
        // The row count comes from the manager, so the screen has as many band sliders as the
        // manager reports.
        bandBars = new SeekBar[manager.getBandCount()];
        for (int band = 0; band < bandBars.length; band++) {
            View row = getLayoutInflater().inflate(R.layout.equalizer_band_item, bands, false);
            int freq = manager.getCenterFreq(band);
            TextView freqView = row.findViewById(R.id.equalizer_band_freq);
            // Frequencies under 1000 are shown as whole hertz and the rest divided by 1000 as
            // kilohertz. For example, 60 passes 60 to the Hz string and 14000 passes 14.0 to the
            // kHz string.
            freqView.setText(freq < 1000 ? getString(R.string.equalizer_band_hz, freq)
                    : getString(R.string.equalizer_band_khz, freq / 1000f));
            freqView.setTextColor(skin.getTextColor());
            // The row is inflated without attaching it and is added to the container only after
            // its bar is set up.
            bandBars[band] = initBar(row.findViewById(R.id.equalizer_band_bar));
            bands.addView(row);
        }
        bassBar = initBar(findViewById(R.id.equalizer_bass));
        preampBar = initBar(findViewById(R.id.equalizer_preamp));
        volumeBar = initBar(findViewById(R.id.equalizer_volume));
    }

    private SeekBar initBar(SeekBar bar) {
        bar.setMax(STEPS);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The volume may have changed with the device's keys meanwhile.
        updateViews();
    }

    /** Shows the settings in use on every control. */
    public void updateViews() {
        // setChecked fires onCheckedChanged when the state changes, which sends the same value
        // back to the controller.
        enableSwitch.setChecked(controller.isEnabled());
        EqualizerPreset preset = controller.getCurrentPreset();
        updatePresetName(preset.name);
        updateStyleName(controller.getCurrentPresetName());
        // Band levels are centred on zero and run from -max to +max, so adding max and dividing by
        // the whole range gives a fraction of STEPS. For example, with a range of 3000, a level of
        // -1500 maps to 0, a level of 0 to 500, and a level of 1500 to 1000.
        int max = controller.getBandRange() / 2;
        for (int band = 0; band < bandBars.length; band++) {
            bandBars[band].setProgress((int) ((preset.getBandLevels()[band] + max) * STEPS / (float) controller.getBandRange()));
        }
        // Bass, preamp and volume already come as fractions, so they only need scaling by STEPS.
        bassBar.setProgress((int) (controller.getBass() * STEPS));
        preampBar.setProgress((int) (controller.getPreamp() * STEPS));
        volumeBar.setProgress((int) (controller.getVolumeFraction() * STEPS));
    }

    public void updatePresetName(String name) {
        presetNameView.setText(name);
    }

    public void updateStyleName(String name) {
        styleNameView.setText(name);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.action_back) {
            finish();
        } else if (id == R.id.equalizer_preset_name) {
            controller.showPresetSelector();
        } else if (id == R.id.equalizer_save) {
            // A new custom preset with the levels in use; the dialog asks its name.
            controller.showNewPresetDialog(new EqualizerPreset(null, controller.getCurrentPreset().getBandLevels().clone(), true));
        } else if (id == R.id.equalizer_edit) {
            controller.showPresetPicker();
        } else if (id == R.id.equalizer_reset) {
            controller.showResetConfirm();
        } else if (id == R.id.equalizer_style) {
            controller.showStylePicker();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        controller.setEnabled(checked);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set in code, as updateViews does, arrives with fromUser false and is dropped,
        // so loading values doesn't feed them back to the controller.
        if (!fromUser) {
            return;
        }
        // For example, progress 250 becomes 0.25.
        float fraction = progress / (float) STEPS;
        if (bar == bassBar) {
            controller.setBass(fraction);
        } else if (bar == preampBar) {
            controller.setPreamp(fraction);
        } else if (bar == volumeBar) {
            controller.setVolumeFraction(fraction);
        } else {
            // Any other bar must be a band bar, and its index in bandBars picks the band.
            for (int band = 0; band < bandBars.length; band++) {
                if (bar == bandBars[band]) {
                    controller.setBandGain(band, fraction);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // A custom preset stores the levels the user sets; for a built-in one they stay the levels in use.
        EqualizerPreset preset = controller.getCurrentPreset();
        // Bass, preamp and volume bars never trigger a save. Saving when the drag ends, instead of
        // on every progress step, writes once per gesture.
        if (bar != bassBar && bar != preampBar && bar != volumeBar && preset.isCustom()) {
            controller.savePreset(preset);
        }
    }
}
