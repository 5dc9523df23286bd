/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * View state sets for StateListDrawable.addState, and a colour selector built from them.
 */
public final class SelectorUtils {
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /** The app marks checked rows and icons with View.setSelected, so this is the selected state. */
    public static final int[] STATE_CHECKED = {android.R.attr.state_selected};
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    /** Matches every state, so it must be added last. */
    public static final int[] STATE_NORMAL = {};

    private SelectorUtils() {
    }

    /** normalColor at rest, pressedColor while pressed. */
    public static Drawable createColorSelector(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(STATE_NORMAL, new ColorDrawable(normalColor));
        return drawable;
    }
}
