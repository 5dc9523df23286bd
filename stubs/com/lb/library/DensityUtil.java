/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library;

import android.content.Context;
import android.graphics.Paint;

/**
 * dp to pixel conversion with the display density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** Pixels for the given dp, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The baseline y that centres one line of text drawn with paint on centerY. */
    public static float getTextBaseline(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2f;
    }
}
