/* Local version of the library com.lb.library, covering only what this app calls. */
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
