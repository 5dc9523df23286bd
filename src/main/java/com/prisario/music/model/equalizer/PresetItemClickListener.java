/*
 * Handles taps in the preset options list built by showPresetOptions. Position 0 opens the rename
 * dialog for the preset. Position 1 deletes the preset, shows a toast and refreshes the equalizer
 * screen.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.R;
import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

final class PresetItemClickListener implements AdapterView.OnItemClickListener {
    final EqualizerController owner;
    private final ListDialogParams dialog;
    private final EqualizerPreset preset;

    PresetItemClickListener(EqualizerController equalizerController, ListDialogParams params, EqualizerPreset preset) {
        this.owner = equalizerController;
        this.dialog = params;
        this.preset = preset;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Dismisses the list dialog first, for every position, before any action runs.
        ListDialog.dismiss(this.owner.activity, this.dialog);
        if (position == 0) {
            // 重命名
            this.owner.showRenameDialog(this.preset);
        } else if (position == 1) {
            this.owner.equalizerData.deletePreset(this.preset);
            EqualizerController.showToast(this.owner, R.string.deleted_preset);
            // After deletion, the page shows the preset getCurrentPreset returns (name and bands),
            // not the deleted one.
            this.owner.activity.updateViews();
        }
    }
}
