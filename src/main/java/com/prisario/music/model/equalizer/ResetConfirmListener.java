/*
 * Confirms the reset dialog. It closes the dialog, has the owner reset the equalizer, then redraws
 * the page so the controls show the reset values.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.MessageDialog;
import com.lb.library.dialog.MessageDialogParams;

/**
 * OK handler of the reset dialog: resets the equalizer and shows the defaults on the page.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
    final EqualizerController owner;
    private final MessageDialogParams dialog;

    ResetConfirmListener(EqualizerController equalizerController, MessageDialogParams params) {
        this.owner = equalizerController;
        this.dialog = params;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MessageDialog.dismiss(this.owner.activity, this.dialog);
        // The reset must run before updateViews, or the page would read the old values.
        this.owner.resetEqualizer();
        this.owner.activity.updateViews();
    }
}
