/*
 * Closes the rename dialog through the DialogInterface passed in. The preset and the stored data
 * stay as they were.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Cancel handler of the rename dialog: closes it and leaves the preset as it was.
 */
final class RenameCancelListener implements DialogInterface.OnClickListener {
    final EqualizerController owner;

    RenameCancelListener(EqualizerController equalizerController) {
        this.owner = equalizerController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
