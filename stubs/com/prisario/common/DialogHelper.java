/* Stand-in for the outside library com.prisario.common (not available): a small working replacement written from this app's calls. */
package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prisario.music.R;

/**
 * The rate-this-app dialog of the More page. Rate hands DialogInterface.BUTTON_POSITIVE to the
 * caller's listener, which opens the store page; Later only closes the dialog.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void show(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.stub_rate_title)
                .setMessage(R.string.stub_rate_message)
                .setPositiveButton(R.string.stub_rate, listener)
                .setNegativeButton(R.string.stub_later, null)
                .show();
    }
}
