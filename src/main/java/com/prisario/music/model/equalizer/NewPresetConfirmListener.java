/*
 * Runs when the user confirms the new-preset dialog. The typed name must pass
 * ImagePathUtil.isInvalid and must not match any name MusicSetManager already holds. Only a name
 * that passes both is given to the preset, which then goes to the owner's equalizer data and to
 * the page title.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.R;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.ImagePathUtil;

/**
 * OK handler of the new-preset dialog. It checks the typed name, then adds the preset under it.
 */
final class NewPresetConfirmListener implements DialogInterface.OnClickListener {
    final EqualizerController owner;
    private final EditText input;
    /**
     * The preset being named. Its name field is set only after the checks pass, so a rejected
     * attempt leaves it unchanged.
     */
    private final EqualizerPreset preset;

    NewPresetConfirmListener(EqualizerController equalizerController, EditText editText, EqualizerPreset preset) {
        this.owner = equalizerController;
        this.input = editText;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String name = this.input.getText().toString();
        // Same checks as the rename path. A rejected name shows a toast and keeps the dialog open.
        if (ImagePathUtil.isInvalid(name)) {
            EqualizerController.showToast(this.owner, R.string.preset_name_exist);
        } else if (MusicSetManager.getInstance().containsPreset(
                name)) {
            // 名字已存在
            EqualizerController.showToast(this.owner, R.string.preset_exist);
        } else {
            dialogInterface.dismiss();
            // The name is set before addPreset, so the preset is stored under the typed name.
            this.preset.name = name;
            this.owner.equalizerData.addPreset(this.preset);
            // The title shows the typed name directly, unlike the rename path, which reads the
            // current preset.
            this.owner.activity.updatePresetName(name);
            EqualizerController.showToast(this.owner, R.string.add_preset);
        }
    }
}
