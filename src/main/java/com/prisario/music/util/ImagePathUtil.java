/*
 * Small static helpers: blank-string tests, turning a picked image's Uri into a file path, and
 * building the intents that every MusicPlayService helper and widget row sends.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.service.MusicPlayService;

public final class ImagePathUtil {
    public static boolean isEmpty(String text) {
        // Unlike isInvalid, a string of only spaces is not empty.
        return text == null || text.length() == 0;
    }

    /** A name made of nothing but blanks can't name anything. */
    public static boolean isInvalid(String name) {
        return name == null || name.trim().length() == 0;
    }

    /**
     * The file path of a picked image: a file uri holds it, a content uri names the MediaStore row
     * whose DATA column holds it. Null when neither tells it.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file uri carries the path itself, so no query is needed.
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Asks only for the DATA column; column 0 of the first row is the path, and an empty
            // result leaves path null.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed on every path, including after an exception.
                cursor.close();
            }
        }
        return path;
    }

    /** An intent that hands the action to MusicPlayService. */
    public static Intent buildActionIntent(Context context, String action) {
        // The component is named explicitly, so the intent reaches MusicPlayService whatever its
        // action string is.
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        return intent;
    }

    /** As buildActionIntent, with an int value under the extra "value". */
    public static Intent buildActionIntentWithExtra(Context context, String action, int value) {
        Intent intent = buildActionIntent(context, action);
        // Example: playAt(c, 4) sends ACTION_PLAY_AT with "value" = 4, which onStartCommand reads
        // with a default of 0.
        intent.putExtra("value", value);
        return intent;
    }
}
