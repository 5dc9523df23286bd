/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.progress;

import android.app.Activity;

/**
 * One modal progress dialog at a time, shown with a message and dismissed by the caller.
 */
public final class ProgressDialog {
    private static android.app.ProgressDialog dialog;

    private ProgressDialog() {
    }

    /** Shows a modal spinner with message, replacing one still shown. */
    public static void show(Activity activity, String message) {
        dismiss();
        dialog = new android.app.ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Dismisses the dialog shown over activity (there is one at most). */
    public static void dismiss(Activity activity) {
        dismiss();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
