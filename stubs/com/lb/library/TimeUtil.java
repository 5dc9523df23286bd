/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library;

import java.util.Locale;

/**
 * Time formatting.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on: 90500 gives "1:30". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60L % 60L, seconds % 60L);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L);
    }
}
