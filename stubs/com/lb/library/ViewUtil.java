/* Local version of the library com.lb.library, covering only what this app calls. */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Puts a drawable behind a view.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Puts a (state-list) filter drawable behind the view, as setBackground does. */
    public static void applyBackgroundFilter(View view, Drawable drawable) {
        setBackground(view, drawable);
    }
}
