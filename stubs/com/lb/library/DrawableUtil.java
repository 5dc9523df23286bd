/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library;

import android.graphics.drawable.Drawable;

/**
 * Drawables for buttons.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** A button background: normalColor at rest, pressedColor while pressed. */
    public static Drawable createSelector(int normalColor, int pressedColor) {
        return SelectorUtils.createColorSelector(normalColor, pressedColor);
    }
}
