/* Stand-in for the outside library com.prisario.common (not available): a small working replacement written from this app's calls. */
package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prisario.music.R;

/**
 * The confirm dialog of the playlist menu's scan entry. Scan hands DialogInterface.BUTTON_POSITIVE
 * to the caller's listener, which starts the scan; Cancel only closes the dialog.
 */
public final class AlertDialogUtils {

    private AlertDialogUtils() {
    }

    public static void showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stub_scan_title)
                .setMessage(R.string.stub_scan_message)
                .setPositiveButton(R.string.stub_scan, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
