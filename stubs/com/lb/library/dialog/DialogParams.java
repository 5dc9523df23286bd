/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * What ListDialog and MessageDialog show: window, title and the two buttons. Sizes are pixels;
 * 0 or an unset colour keeps the platform's look.
 */
public class DialogParams {
    /** Window size in pixels, or a ViewGroup.LayoutParams constant (-2 wraps); 0 keeps the default. */
    public int width;
    public int height;
    public Drawable background;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /** Dimming behind the dialog, 0 to 1; negative keeps the default. */
    public float dimAmount = -1f;

    public String title;
    public float titleTextSize;
    public int titleColor;

    public float buttonTextSize;
    /** A button shows when it has a text; its listener (may be null) decides whether to dismiss. */
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public Drawable positiveButtonBackground;
    public int positiveTextColor;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public Drawable negativeButtonBackground;
    public int negativeTextColor;

    /** The dialog shown for these params, for dismiss. */
    AlertDialog dialog;
}
