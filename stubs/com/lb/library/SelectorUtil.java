/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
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
