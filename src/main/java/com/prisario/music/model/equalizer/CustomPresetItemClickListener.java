/*
 * Closes the custom-preset list, then passes the tapped preset to the controller's options menu.
 * The list and the dialog params come from the controller that built the dialog, so a row position
 * is an index into presets.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.ArrayList;

/**
 * Handles the list of custom presets built by showPresetPicker: the tapped preset gets the rename
 * and delete menu.
 */
final class CustomPresetItemClickListener implements AdapterView.OnItemClickListener {
    final EqualizerController owner;
    private final ListDialogParams dialog;
    /**
     * Must match the dialog rows in order, since onItemClick casts presets.get(position) directly
     * to EqualizerPreset.
     */
    private final ArrayList presets;

    CustomPresetItemClickListener(EqualizerController equalizerController, ListDialogParams params, ArrayList presets) {
        this.owner = equalizerController;
        this.dialog = params;
        this.presets = presets;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ListDialog.dismiss(this.owner.activity, this.dialog);
        // Custom presets can always be deleted.
        this.owner.showPresetOptions((EqualizerPreset) this.presets.get(position), true);
    }
}
