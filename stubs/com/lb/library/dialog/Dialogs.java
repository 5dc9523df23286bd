/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lb.library.DensityUtil;

/**
 * Shared by ListDialog and MessageDialog: builds the AlertDialog around a body view and applies the
 * params.
 */
final class Dialogs {

    private Dialogs() {
    }

    static void setTextSize(TextView view, float px) {
        if (px > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    static AlertDialog show(Activity activity, DialogParams params, View body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (params.title != null) {
            TextView title = new TextView(activity);
            int pad = DensityUtil.dp2px(activity, 20);
            title.setPadding(pad, pad, pad, pad / 2);
            title.setText(params.title);
            setTextSize(title, params.titleTextSize);
            if (params.titleColor != 0) {
                title.setTextColor(params.titleColor);
            }
            builder.setCustomTitle(title);
        }
        builder.setView(body);
        // Listeners are set on the buttons after show, so a click does not dismiss by itself.
        if (params.positiveText != null) {
            builder.setPositiveButton(params.positiveText, null);
        }
        if (params.negativeText != null) {
            builder.setNegativeButton(params.negativeText, null);
        }
        builder.setCancelable(params.cancelable);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        params.dialog = dialog;
        dialog.show();
        styleButton(dialog, DialogInterface.BUTTON_POSITIVE, params.positiveListener,
                params.positiveButtonBackground, params.positiveTextColor, params.buttonTextSize);
        styleButton(dialog, DialogInterface.BUTTON_NEGATIVE, params.negativeListener,
                params.negativeButtonBackground, params.negativeTextColor, params.buttonTextSize);
        Window window = dialog.getWindow();
        if (params.background != null) {
            window.setBackgroundDrawable(params.background);
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (params.width != 0) {
            attributes.width = params.width;
        }
        if (params.height != 0) {
            attributes.height = params.height;
        }
        if (params.dimAmount >= 0f) {
            attributes.dimAmount = params.dimAmount;
        }
        window.setAttributes(attributes);
        return dialog;
    }

    private static void styleButton(final AlertDialog dialog, final int which,
            final DialogInterface.OnClickListener listener, android.graphics.drawable.Drawable background,
            int textColor, float textSize) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        if (background != null) {
            button.setBackground(background);
        }
        if (textColor != 0) {
            button.setTextColor(textColor);
        }
        setTextSize(button, textSize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    static void dismiss(DialogParams params) {
        if (params.dialog != null) {
            params.dialog.dismiss();
            params.dialog = null;
        }
    }
}
