/*
 * Closes the all-presets list, makes the tapped preset current through the owner's equalizer data,
 * and redraws the equalizer page. The list and the index of the preselected row come from the
 * controller that built the dialog.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.ArrayList;

/**
 * Handles the list of all presets built by showPresetSelector: the tapped preset is put in use.
 */
final class PresetSelectListener implements AdapterView.OnItemClickListener {
    final EqualizerController owner;
    /**
     * Index in presets of the row shown as chosen when the list was built. onItemClick compares it
     * with the tapped position.
     */
    private final int selected;
    private final ListDialogParams dialog;
    private final ArrayList presets;

    PresetSelectListener(EqualizerController equalizerController, int selected, ListDialogParams params, ArrayList presets) {
        this.owner = equalizerController;
        this.selected = selected;
        this.dialog = params;
        this.presets = presets;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ListDialog.dismiss(this.owner.activity, this.dialog);
        // The preselected row is the preset in use: nothing changes.
        if (position == this.selected) {
            return;
        }
        this.owner.equalizerData.setCurrentPreset((EqualizerPreset) this.presets.get(position));
        // The redraw comes after the change, so the page reads the new preset.
        this.owner.activity.updateViews();
    }
}
