/*
 * Runs when the user confirms the rename dialog. The typed name must pass ImagePathUtil.isInvalid
 * and must not match any name in MusicSetManager. Then the preset takes the name,
 * EqualizerManager.updatePreset stores it and refreshes the widgets, and the page title and a
 * toast follow.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.R;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.ImagePathUtil;

/**
 * OK handler of the rename dialog. It checks the typed name, then renames the existing preset and
 * persists it.
 */
final class RenameConfirmListener implements DialogInterface.OnClickListener {
    final EqualizerController owner;
    private final EditText input;
    /**
     * Renamed in place. The same object goes to updatePreset, which compares it by identity with
     * the current preset.
     */
    private final EqualizerPreset preset;

    RenameConfirmListener(EqualizerController equalizerController, EditText editText, EqualizerPreset preset) {
        this.owner = equalizerController;
        this.input = editText;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The text is taken as typed, with no trimming, so leading or trailing spaces become part
        // of the name.
        String name = this.input.getText().toString();
        // Rejects names ImagePathUtil.isInvalid flags, as well as names any preset already uses.
        if (ImagePathUtil.isInvalid(name)) {
            EqualizerController.showToast(this.owner, R.string.preset_name_exist);
        } else if (MusicSetManager.getInstance().containsPreset(
                name)) {
            // 名字已存在
            EqualizerController.showToast(this.owner, R.string.preset_exist);
        } else {
            // Dismissed only on success. After either rejection the dialog stays open with the
            // typed text.
            dialogInterface.dismiss();
            // The name changes before updatePreset, so both the stored record and the config get
            // the new name.
            this.preset.name = name;
            EqualizerManager.updatePreset(this.preset);
            // The title reads getCurrentPreset, so it shows the typed name only when the renamed
            // preset is the current one.
            this.owner.activity.updatePresetName(this.owner.equalizerData.getCurrentPreset().name);
            EqualizerController.showToast(this.owner, R.string.renamed_preset);
        }
    }
}
