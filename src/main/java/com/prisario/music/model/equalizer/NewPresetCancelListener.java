/*
 * Dismisses the new-preset message dialog using the params it was shown with. No preset is added
 * and the owner's state is left unchanged.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.MessageDialog;
import com.lb.library.dialog.MessageDialogParams;

/**
 * Cancel handler of the new-preset dialog: closes it without adding a preset.
 */
final class NewPresetCancelListener implements DialogInterface.OnClickListener {
    final EqualizerController owner;
    private final MessageDialogParams dialog;

    NewPresetCancelListener(EqualizerController equalizerController, MessageDialogParams params) {
        this.owner = equalizerController;
        this.dialog = params;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Closes through MessageDialog and its params, not through the DialogInterface passed in.
        MessageDialog.dismiss(this.owner.activity, this.dialog);
    }
}
