/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

/**
 * A dialog with a message and/or a content view, and the params' buttons. A button's listener
 * gets the dialog and dismisses it when it is done (so input can be checked first).
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static void show(Activity activity, MessageDialogParams params) {
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dp2px(activity, 20);
        body.setPadding(pad, pad / 2, pad, pad / 2);
        if (params.message != null) {
            TextView message = new TextView(activity);
            message.setText(params.message);
            Dialogs.setTextSize(message, params.messageTextSize);
            if (params.messageColor != 0) {
                message.setTextColor(params.messageColor);
            }
            body.addView(message);
        }
        if (params.contentView != null) {
            body.addView(params.contentView);
        }
        Dialogs.show(activity, params, body);
    }

    /** Dismisses the dialog shown for params. */
    public static void dismiss(Activity activity, DialogParams params) {
        Dialogs.dismiss(params);
    }
}
