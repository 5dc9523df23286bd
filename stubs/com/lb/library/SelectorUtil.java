/* Local version of the library com.lb.library, covering only what this app calls. */
package com.lb.library;

import android.graphics.drawable.Drawable;

/**
 * Colour selector for a view background.
 */
public final class SelectorUtil {

    private SelectorUtil() {
    }

    /** normalColor at rest, pressedColor while pressed. */
    public static Drawable create(int normalColor, int pressedColor) {
        return SelectorUtils.createColorSelector(normalColor, pressedColor);
    }
}
