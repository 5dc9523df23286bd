/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.dialog;

import android.view.View;

/**
 * A message dialog: a message, or any content view (such as an EditText).
 */
public class MessageDialogParams extends DialogParams {
    public String message;
    public float messageTextSize;
    public int messageColor;
    /** Shown below the message, or alone. */
    public View contentView;
}
