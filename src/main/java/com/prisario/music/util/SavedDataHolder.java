/*
 * The map is static, so entries stay until replaced or until the process ends, and are gone when
 * the process is killed.
 */
package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects that are too big or not parcelable for a saved-state Bundle across the recreation
 * of a page, by key, while the process lives.
 */
public final class SavedDataHolder {

    private static final Map<String, Object> data = new HashMap<String, Object>();

    private SavedDataHolder() {
    }

    public static void put(String key, Object value) {
        // A second put with the same key replaces the earlier value.
        data.put(key, value);
    }

    public static Object get(String key) {
        // Gives null for a key never put or put with null.
        return data.get(key);
    }
}
