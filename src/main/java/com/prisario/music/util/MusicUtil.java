/*
 * Checks whether a song's file still exists and reports it as a status code rather than a boolean.
 */
package com.prisario.music.util;

import android.content.Context;

import java.io.File;

public final class MusicUtil {
    /**
     * Tells whether the song's file is still on the device: 1 it exists, 2 it is missing.
     */
    public static int checkMusic(Context context, String path) {
        // A null path counts as missing: it returns 2.
        if (path != null && new File(path).exists()) {
            return 1;
        }
        return 2;
    }
}
