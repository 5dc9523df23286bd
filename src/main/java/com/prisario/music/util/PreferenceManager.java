/*
 * Wraps the "music_preference" SharedPreferences in a lazy singleton. getInstance builds it on
 * first use from MyApplication.instance, so it must not be called before the application object is
 * set. Each setting pairs a getter, which supplies its own default for a key never written, with a
 * setter that saves through apply(). MusicPlayService keeps the sleep timer here, so the timer
 * outlives a recreated service.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/**
 * Every setting of the app, kept in one SharedPreferences file.
 */
public final class PreferenceManager {
    private static PreferenceManager instance;

    private final SharedPreferences prefs;

    private PreferenceManager(Context context) {
        this.prefs = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so threads that call it first at the same moment still build only one instance.
     */
    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager(MyApplication.instance);
        }
        return instance;
    }

    /** Index 0–3 of PlayModeStyles; 3 (in order) until the user picks another. */
    public int getPlayMode() {
        return prefs.getInt("play_mode", 3);
    }

    public void setPlayMode(int mode) {
        // apply() returns at once and saves to disk later; a read made right after already sees
        // the new value.
        prefs.edit().putInt("play_mode", mode).apply();
    }

    public int getSleepMinutes() {
        // Minutes chosen for the sleep timer, 0 when it is off; always written together with the
        // end time.
        return prefs.getInt("sleep_minutes", 0);
    }

    public void setSleepMinutes(int minutes) {
        prefs.edit().putInt("sleep_minutes", minutes).apply();
    }

    /** When the sleep timer stops the music, in ms since the epoch; 0 when it is off. */
    public long getSleepEndTime() {
        return prefs.getLong("sleep_end_time", 0L);
    }

    public void setSleepEndTime(long time) {
        prefs.edit().putLong("sleep_end_time", time).apply();
    }

    public boolean isDeskLrcEnabled() {
        return prefs.getBoolean("desk_lrc", false);
    }

    public void setDeskLrcEnabled(boolean enabled) {
        prefs.edit().putBoolean("desk_lrc", enabled).apply();
    }

    public boolean isFadeEnabled() {
        // On until turned off.
        return prefs.getBoolean("fade", true);
    }

    public void setFadeEnabled(boolean enabled) {
        prefs.edit().putBoolean("fade", enabled).apply();
    }

    /** A musictbl column that orders the songs. */
    public String getSongSort() {
        return prefs.getString("song_sort", "title");
    }

    public void setSongSort(String key) {
        prefs.edit().putString("song_sort", key).apply();
    }

    public boolean isSongAscending() {
        // Ascending until changed; the album and artist sorts keep their own key and direction the
        // same way.
        return prefs.getBoolean("song_ascending", true);
    }

    public void setSongAscending(boolean ascending) {
        prefs.edit().putBoolean("song_ascending", ascending).apply();
    }

    public String getAlbumSort() {
        return prefs.getString("album_sort", "album");
    }

    public void setAlbumSort(String key) {
        prefs.edit().putString("album_sort", key).apply();
    }

    public boolean isAlbumAscending() {
        return prefs.getBoolean("album_ascending", true);
    }

    public void setAlbumAscending(boolean ascending) {
        prefs.edit().putBoolean("album_ascending", ascending).apply();
    }

    public String getArtistSort() {
        return prefs.getString("artist_sort", "artist");
    }

    public void setArtistSort(String key) {
        prefs.edit().putString("artist_sort", key).apply();
    }

    public boolean isArtistAscending() {
        return prefs.getBoolean("artist_ascending", true);
    }

    public void setArtistAscending(boolean ascending) {
        prefs.edit().putBoolean("artist_ascending", ascending).apply();
    }

    /** How the sets of one set id are shown: 0 a list, 1 a grid. */
    public int getListOrder(int setId) {
        // Example: setId 5 uses the key "list_order_5", so each set id keeps its own choice, 0
        // until set.
        return prefs.getInt("list_order_" + setId, 0);
    }

    public void setListOrder(int setId, int order) {
        prefs.edit().putInt("list_order_" + setId, order).apply();
    }

    /** Background of the skin widget: 0 deep, 1 shallow, 2 white. */
    public int getSkinWidgetTheme() {
        return prefs.getInt("skin_widget_theme", 0);
    }

    public void setSkinWidgetTheme(int theme) {
        prefs.edit().putInt("skin_widget_theme", theme).apply();
    }

    /** Background of the text widget: 0 deep, 1 shallow, 2 white. */
    public int getTextWidgetTheme() {
        return prefs.getInt("text_widget_theme", 0);
    }

    public void setTextWidgetTheme(int theme) {
        prefs.edit().putInt("text_widget_theme", theme).apply();
    }

    public boolean isGuideShown() {
        // false until setGuideShown(true) is saved.
        return prefs.getBoolean("guide_shown", false);
    }

    public void setGuideShown(boolean shown) {
        prefs.edit().putBoolean("guide_shown", shown).apply();
    }
}
