/* Stand-in for the outside library com.prisario.exit (not available): a small working replacement written from this app's calls. */
package com.prisario.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prisario.music.R;

/**
 * Asks whether to exit. Exit hands DialogInterface.BUTTON_POSITIVE to the caller's listener, which
 * does the exiting; Cancel only closes the dialog.
 */
public final class ExitDialog {

    private ExitDialog() {
    }

    public static void show(Activity activity, DialogInterface.OnClickListener exitListener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stub_exit_title)
                .setMessage(R.string.stub_exit_message)
                .setPositiveButton(R.string.stub_exit, exitListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
