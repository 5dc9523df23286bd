/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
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
