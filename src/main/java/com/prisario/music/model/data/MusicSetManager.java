/*
 * Keeps one lazily created manager for the app's library database and answers all song, set,
 * playlist and equalizer-preset queries through it. Each public method takes the database with
 * getDatabase and gives it back with close in a finally block, so the count of users stays
 * balanced even when a query throws. The order-by strings come from PreferenceManager at
 * construction and through the refresh methods, and only queries made after a refresh see a
 * change. Custom presets are read once into memory beside their row ids, and add, update and
 * delete change the table and both lists together.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.util.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The music library in SQLite: musictbl holds the songs, playlist the playlists (1 is built in),
 * music_playlist which songs each playlist holds (favourites under -2, recently played under -3),
 * album_picture the covers picked for sets (s_id the set id, s_name its name, path the image) and
 * presets the user's equalizer presets. Albums, artists, folders and genres are groups of musictbl.
 * <p>
 * getDatabase opens the database and close(Cursor) closes the cursor and gives the database back;
 * it is closed when its last user gives it back.
 */
public final class MusicSetManager {
    private static final String DB_NAME = "music.db";
    /**
     * Passed to SQLiteOpenHelper; onCreate runs only when no database of this name exists yet.
     */
    private static final int DB_VERSION = 1;

    /** The columns every song query reads, in the order queryMusic reads them. */
    private static final String MUSIC_COLUMNS = "musictbl._id, musictbl.title, musictbl.artist, musictbl.album, "
            + "musictbl.path, musictbl.duration, musictbl.album_id, "
            + "(SELECT album_picture.path FROM album_picture WHERE album_picture.s_id = -5 "
            + "AND album_picture.s_name = musictbl.album LIMIT 1)";
    /** The count and picture of a group of musictbl, for a set kind and the grouped column. */
    private static final String GROUP_COLUMNS = ", count(musictbl._id), "
            + "(SELECT album_picture.path FROM album_picture WHERE album_picture.s_id = ? "
            + "AND album_picture.s_name = musictbl.%1$s LIMIT 1) FROM musictbl ";
    /** The songs of a playlist, the favourites or recently played; the playlist id follows. */
    private static final String MEMBERS_OF = " FROM music_playlist JOIN musictbl ON musictbl._id = "
            + "music_playlist.music_id WHERE music_playlist.playlist_id = ";

    /** Android's equalizer presets for five bands (60 Hz … 14 kHz), in millibels. */
    private static final String[] BUILT_IN_NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * Row i belongs to BUILT_IN_NAMES[i], with one value per band; getAllPresets clones each row,
     * so a caller that changes a built-in preset's levels cannot change this table.
     */
    private static final short[][] BUILT_IN_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};

    /**
     * Created on the first getInstance call with the application context and kept for the life of
     * the process.
     */
    private static MusicSetManager instance;

    private final DatabaseHelper helper;
    /**
     * The handle shared by every current user; null after the last user has given it back.
     */
    private SQLiteDatabase database;
    /**
     * How many getDatabase calls are not yet matched by close; changed only under this object's
     * lock.
     */
    private int openCount;

    /**
     * ORDER BY fragments built by order(); songOrder carries the musictbl prefix because song
     * queries may join music_playlist, which has sort and date columns of its own.
     */
    private String songOrder;
    private String albumOrder;
    private String artistOrder;

    /** The custom presets as loaded, and their row ids, so a renamed preset finds its row. */
    private ArrayList<EqualizerPreset> customPresets;
    private ArrayList<Long> presetIds;

    /**
     * The order strings are built at once, so a query made before any refresh call still has a
     * valid ORDER BY.
     */
    private MusicSetManager(Context context) {
        this.helper = new DatabaseHelper(context);
        refreshSongs();
        refreshAlbums();
        refreshArtists();
    }

    /**
     * Synchronized so two threads cannot build two managers with two helpers on the same file.
     */
    public static synchronized MusicSetManager getInstance() {
        if (instance == null) {
            instance = new MusicSetManager(MyApplication.instance);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // Each call counts one user, even when the handle is reused; with two users open, a third
        // call only raises the count to 3. A handle found null or closed is opened again.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /** Closes the cursor (may be null) and gives back the database taken by getDatabase. */
    public void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        synchronized (this) {
            // The openCount > 0 check keeps an extra close from driving the count below zero; only
            // the step from 1 to 0 closes the helper, and clearing database makes the next
            // getDatabase open it again.
            if (openCount > 0 && --openCount == 0) {
                helper.close();
                database = null;
            }
        }
    }

    /** Reads the song sort settings; the next song query uses them. */
    public void refreshSongs() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        // The column name comes from the preferences and goes into the SQL as it is, so it must
        // name a column of musictbl.
        songOrder = order("musictbl." + prefs.getSongSort(), prefs.isSongAscending());
    }

    public void refreshAlbums() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        // Used only by querySets, which reads musictbl alone, so no table prefix is needed.
        albumOrder = order(prefs.getAlbumSort(), prefs.isAlbumAscending());
    }

    public void refreshArtists() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        artistOrder = order(prefs.getArtistSort(), prefs.isArtistAscending());
    }

    private static String order(String column, boolean ascending) {
        // Example: ("musictbl.title", true) gives "musictbl.title COLLATE NOCASE ASC", so upper
        // and lower case sort together.
        return column + " COLLATE NOCASE" + (ascending ? " ASC" : " DESC");
    }

    /** The musictbl column that groups artists (-4), albums (-5), folders (-6) or genres (-8); else null. */
    private static String groupColumn(int setId) {
        // folder_path is the parent directory that addMusics stores with each song, which is why a
        // folder set's name is a path.
        switch (setId) {
            case -4:
                return "artist";
            case -5:
                return "album";
            case -6:
                return "folder_path";
            case -8:
                return "genre";
            default:
                return null;
        }
    }

    /**
     * Turns values into strings for query and update arguments; for example args(-2, 15) gives
     * {"-2", "15"}, and a null value becomes the text "null".
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Reads the first column of the first row; returns 0 when there is no row or the query fails,
     * so a caller cannot tell an error from a count of zero.
     */
    private int queryInt(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = getDatabase().rawQuery(sql, selectionArgs);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return result;
    }

    /** How many songs (-1), artists (-4), albums (-5), folders (-6) or genres (-8) there are. */
    public int getSetCount(int setId) {
        String column = groupColumn(setId);
        if (column == null) {
            return getMusicCount(setId);
        }
        // Leaves out NULL and empty values just as querySets does, so the count matches the number
        // of sets getMusicSets lists.
        return queryInt("SELECT count(DISTINCT " + column + ") FROM musictbl WHERE " + column
                + " IS NOT NULL AND " + column + " != ''", null);
    }

    /** How many songs all songs (-1), favourites (-2), recently played (-3) or a playlist holds. */
    public int getMusicCount(int setId) {
        // -1 counts musictbl itself; any other id counts membership rows, so an id with no rows,
        // such as 0 or a grouped kind like -4, gives 0.
        if (setId == -1) {
            return queryInt("SELECT count(*) FROM musictbl", null);
        }
        return queryInt("SELECT count(*)" + MEMBERS_OF + "?", args(setId));
    }

    /**
     * The playlists in their stored order, each with its song count and picture; playlist 1 only
     * when withPlaylist1.
     */
    public ArrayList<MusicSet> getPlaylists(boolean withPlaylist1) {
        ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
        Cursor cursor = null;
        try {
            // The count subquery reuses MEMBERS_OF with the correlated playlist._id in place of a
            // bound argument; the picture is the first album_picture row whose s_id is the
            // playlist's id. Ties in sort fall back to _id.
            cursor = getDatabase().rawQuery("SELECT playlist._id, playlist.name, "
                    + "(SELECT count(*)" + MEMBERS_OF + "playlist._id), "
                    + "(SELECT album_picture.path FROM album_picture WHERE album_picture.s_id = "
                    + "playlist._id LIMIT 1) FROM playlist"
                    + (withPlaylist1 ? "" : " WHERE playlist._id != 1")
                    + " ORDER BY playlist.sort, playlist._id", null);
            while (cursor.moveToNext()) {
                // des stays null for playlists.
                MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), null);
                set.setArtPath(cursor.getString(3));
                sets.add(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return sets;
    }

    /** Stores the playlists' order: each set's place in the list. */
    public void updatePlaylistSort(List<MusicSet> sets) {
        // All updates run in one transaction, so a failure midway keeps the old order; sort starts
        // at 1, so the third set in the list gets sort 3.
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < sets.size(); i++) {
                values.put("sort", i + 1);
                db.update("playlist", values, "_id = ?", args(sets.get(i).getId()));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction without setTransactionSuccessful rolls back; close(null) gives back
            // the getDatabase use although there is no cursor.
            db.endTransaction();
            close(null);
        }
    }

    /** The artists (-4), albums (-5), folders (-6) or genres (-8), each with its song count. */
    public ArrayList<MusicSet> getMusicSets(int setId) {
        String column = groupColumn(setId);
        if (column == null) {
            return new ArrayList<MusicSet>();
        }
        // artists and albums follow their sort settings, folders and genres their names
        String order = setId == -4 ? artistOrder : setId == -5 ? albumOrder : column + " COLLATE NOCASE";
        return querySets(setId, column, null, null, order);
    }

    /** The albums of one artist. */
    public ArrayList<MusicSet> getMusicSetsByArtist(String artist) {
        // The songs are narrowed to one artist before grouping, so each album appears once,
        // counting only that artist's songs.
        return querySets(-5, "album", "artist = ?", artist, albumOrder);
    }

    /**
     * Groups musictbl by column into sets of the kind setId, named by the column; an album set
     * tells its artist in des. where (with one argument) narrows the songs.
     */
    private ArrayList<MusicSet> querySets(int setId, String column, String where, String whereArg, String order) {
        ArrayList<MusicSet> sets = new ArrayList<MusicSet>();
        Cursor cursor = null;
        try {
            // For setId -4 this reads: SELECT artist, artist, count, picture subquery FROM
            // musictbl WHERE artist IS NOT NULL AND artist != '' GROUP BY artist ORDER BY
            // artistOrder. The second column is not grouped, so SQLite takes it from one song of
            // the group, and an album with several artists shows just one.
            String sql = "SELECT " + column + ", artist" + String.format(GROUP_COLUMNS, column)
                    + "WHERE " + column + " IS NOT NULL AND " + column + " != ''"
                    + (where != null ? " AND " + where : "")
                    + " GROUP BY " + column + " ORDER BY " + order;
            // The first ? sits in GROUP_COLUMNS (the picture's s_id), so setId is bound first and
            // whereArg second, in the order the placeholders appear.
            cursor = getDatabase().rawQuery(sql, where != null ? args(setId, whereArg) : args(setId));
            while (cursor.moveToNext()) {
                // Column 2 is the song count and column 3 the picture path, which is null when no
                // cover was picked.
                MusicSet set = new MusicSet(setId, cursor.getString(0), cursor.getInt(2),
                        setId == -5 ? cursor.getString(1) : null);
                set.setArtPath(cursor.getString(3));
                sets.add(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return sets;
    }

    /**
     * The songs of a set: all (-1), favourites (-2), recently played (-3, latest first), an artist
     * (-4), album (-5), folder (-6) or genre (-8) by the set's name, in the song sort order; a
     * playlist (1 and up) in its own order.
     */
    public ArrayList<Music> getMusicList(MusicSet set) {
        int id = set.getId();
        String column = groupColumn(id);
        String sql;
        String[] selectionArgs = args(id); // the playlist id that MEMBERS_OF takes
        if (column != null) {
            // Grouped kinds match the set's name exactly, so a folder set needs the full parent
            // path as its name.
            sql = " FROM musictbl WHERE " + column + " = ? ORDER BY " + songOrder;
            selectionArgs = args(set.getName());
        } else if (id == -1) {
            sql = " FROM musictbl ORDER BY " + songOrder;
            // This query has no placeholder, so the arguments must be null rather than the id.
            selectionArgs = null;
        } else if (id == -2) {
            sql = MEMBERS_OF + "? ORDER BY " + songOrder;
        } else if (id == -3) {
            // Recently played is ordered by the time addMusicToSet recorded, newest first.
            sql = MEMBERS_OF + "? ORDER BY music_playlist.date DESC";
        } else if (id >= 1) {
            // Playlists use the stored sort, with the membership row id breaking ties.
            sql = MEMBERS_OF + "? ORDER BY music_playlist.sort, music_playlist._id";
        } else {
            // Any other id, such as 0 from createEmpty, yields no songs.
            return new ArrayList<Music>();
        }
        return queryMusic("SELECT " + MUSIC_COLUMNS + sql, selectionArgs);
    }

    public ArrayList<Music> getAllMusic() {
        // Only the id -1 of that set steers the query; its name plays no part.
        return getMusicList(MusicSet.getAllMusicSet());
    }

    private ArrayList<Music> queryMusic(String sql, String[] selectionArgs) {
        ArrayList<Music> musics = new ArrayList<Music>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, selectionArgs);
            // Column indices follow MUSIC_COLUMNS; index 7 is the album's picked cover, null when
            // none was picked.
            while (cursor.moveToNext()) {
                Music music = new Music();
                music.setId(cursor.getInt(0));
                music.setTitle(cursor.getString(1));
                music.setArtist(cursor.getString(2));
                music.setAlbum(cursor.getString(3));
                music.setPath(cursor.getString(4));
                music.setDuration(cursor.getInt(5));
                music.setAlbumId(cursor.getInt(6));
                music.setArtPath(cursor.getString(7));
                musics.add(music);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return musics;
    }

    /** Takes the song out of the library and out of every playlist. */
    public void removeMusic(int musicId) {
        SQLiteDatabase db = getDatabase();
        try {
            // Both deletes share one transaction, so either the song leaves the library and every
            // playlist together or neither happens.
            db.beginTransaction();
            db.delete("musictbl", "_id = ?", args(musicId));
            db.delete("music_playlist", "music_id = ?", args(musicId));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            close(null);
        }
    }

    /**
     * Adds songs to the library; a song whose id or path is there already is left as it is. A song
     * without an id takes the one it is stored under.
     */
    public void addMusics(List<Music> musics) {
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Music music : musics) {
                values.clear();
                if (music.getId() > 0) {
                    // A positive id is kept so the row keeps the id the song already has;
                    // otherwise SQLite assigns the next rowid.
                    values.put("_id", music.getId());
                }
                values.put("title", music.getTitle());
                values.put("artist", music.getArtist());
                values.put("album", music.getAlbum());
                values.put("album_id", music.getAlbumId());
                values.put("path", music.getPath());
                // The parent directory groups songs into folders; for example /music/a/song.mp3
                // gives /music/a, and a null path gives a null folder.
                values.put("folder_path", music.getPath() != null ? new File(music.getPath()).getParent() : null);
                values.put("duration", music.getDuration());
                // Stored in seconds, unlike the millisecond times of playlists and membership
                // rows.
                values.put("date", System.currentTimeMillis() / 1000);
                // CONFLICT_IGNORE skips a song whose _id or unique path is stored already and
                // returns -1, which is why the id is taken only when rowId is not -1.
                long rowId = db.insertWithOnConflict("musictbl", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (music.getId() <= 0 && rowId != -1) {
                    music.setId((int) rowId);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            close(null);
        }
    }

    /** Stores the song's title, artist and album. */
    public void updateMusic(Music music) {
        try {
            ContentValues values = new ContentValues();
            values.put("title", music.getTitle());
            values.put("artist", music.getArtist());
            values.put("album", music.getAlbum());
            // One statement, so no transaction is needed; path, duration and folder keep the
            // values they were added with.
            getDatabase().update("musictbl", values, "_id = ?", args(music.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    /**
     * Sets the favourite mark of one song, or of every song when musicId is -1: favourite 1 adds the
     * song to the favourites (-2) at time, 0 takes it (or them all) out.
     */
    public void updateMusicSet(int favourite, long time, int musicId) {
        SQLiteDatabase db = getDatabase();
        try {
            if (favourite == 0) {
                if (musicId == -1) {
                    db.delete("music_playlist", "playlist_id = ?", args(-2));
                } else {
                    db.delete("music_playlist", "playlist_id = ? AND music_id = ?", args(-2, musicId));
                }
            } else if (!contains(-2, musicId)) {
                insertMember(db, musicId, -2, 0, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    /** Whether a playlist, the favourites (-2) or recently played (-3) hold the song. */
    private boolean contains(int setId, int musicId) {
        return queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = ? AND music_id = ?",
                args(setId, musicId)) > 0;
    }

    /**
     * Writes through the handle the caller holds, so it adds no getDatabase use; date is the
     * caller's time in milliseconds.
     */
    private static void insertMember(SQLiteDatabase db, int musicId, int setId, int sort, long time) {
        ContentValues values = new ContentValues();
        values.put("music_id", musicId);
        values.put("playlist_id", setId);
        values.put("sort", sort);
        values.put("date", time);
        db.insert("music_playlist", null, values);
    }

    /**
     * One past the largest sort among the chosen rows; for example sorts 1, 2 and 5 give 6. It
     * closes its own cursor but uses the caller's database rather than getDatabase.
     */
    private static int nextSort(SQLiteDatabase db, String table, String where, String[] whereArgs) {
        Cursor cursor = db.rawQuery("SELECT max(sort) FROM " + table + (where != null ? " WHERE " + where : ""),
                whereArgs);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
        } finally {
            cursor.close();
        }
    }

    public boolean isFavourite(int musicId) {
        return contains(-2, musicId);
    }

    /** Whether a playlist has that name. */
    public boolean containsName(String name) {
        // Compares with =, so under SQLite's default collation case matters.
        return queryInt("SELECT count(*) FROM playlist WHERE name = ?", args(name)) > 0;
    }

    /** The playlist of that name; a new one at the end of the playlists if there is none. */
    public MusicSet getSetByName(String name) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT _id FROM playlist WHERE name = ?", args(name));
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                // getMusicCount opens a nested use while db and the cursor are still held.
                return new MusicSet(id, name, getMusicCount(id), null);
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            // nextSort over all playlists places the new one after every existing playlist.
            values.put("sort", nextSort(db, "playlist", null, null));
            values.put("date", System.currentTimeMillis());
            return new MusicSet((int) db.insert("playlist", null, values), name, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            // null on any error, so callers must check the result.
            return null;
        } finally {
            close(cursor);
        }
    }

    /**
     * Puts a song in a set: a playlist or favourites (-2) gains it at the end unless it holds it
     * already; recently played (-3) records it as played now. False when nothing was added.
     */
    public boolean addMusicToSet(int musicId, int setId) {
        SQLiteDatabase db = getDatabase();
        try {
            if (setId == -3) {
                // For recently played the old entry is removed and a new one inserted with the
                // current time, so a replayed song moves to the top of the date-ordered list.
                db.delete("music_playlist", "playlist_id = ? AND music_id = ?", args(setId, musicId));
            } else if (contains(setId, musicId)) {
                return false;
            }
            // nextSort puts the song last in a playlist; for recently played it is the date that
            // orders it.
            insertMember(db, musicId, setId,
                    nextSort(db, "music_playlist", "playlist_id = ?", args(setId)), System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(null);
        }
    }

    /** Adds the songs of one set to another, leaving out those it holds already. */
    public boolean mergeSet(MusicSet from, MusicSet to) {
        // The source is read in its own order, and its songs are added in that order.
        return addMusicsToSet(getMusicList(from), to);
    }

    /** Adds the songs to the set, leaving out those it holds already. False when none was added. */
    public boolean addMusicsToSet(List<Music> musics, MusicSet set) {
        int setId = set.getId();
        boolean added = false;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            // nextSort runs once and sort then grows in memory; a playlist whose largest sort is 4
            // gives 5, 6 and 7 to three new songs.
            int sort = nextSort(db, "music_playlist", "playlist_id = ?", args(setId));
            long time = System.currentTimeMillis();
            for (Music music : musics) {
                // contains uses the same handle inside this transaction, so it sees rows inserted
                // earlier in the loop, and a song listed twice in musics is added once.
                if (!contains(setId, music.getId())) {
                    insertMember(db, music.getId(), setId, sort++, time);
                    added = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure rolls the whole batch back, so false then also means nothing was kept.
            added = false;
        } finally {
            db.endTransaction();
            close(null);
        }
        return added;
    }

    /** Stores the order of a playlist's songs: their places in the list. */
    public void updateMusicSort(MusicSet set, List<Music> musics) {
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Sort runs from 1 in list order; a song that is not in the set matches no row and
            // changes nothing.
            for (int i = 0; i < musics.size(); i++) {
                values.put("sort", i + 1);
                db.update("music_playlist", values, "playlist_id = ? AND music_id = ?",
                        args(set.getId(), musics.get(i).getId()));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            close(null);
        }
    }

    /** Whether a built-in or custom preset has that name. */
    public boolean containsPreset(String name) {
        for (EqualizerPreset preset : getAllPresets()) {
            // Names are compared exactly; a null name throws NullPointerException.
            if (name.equals(preset.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The user's presets, in the order they were added. The same objects on every call. */
    public synchronized ArrayList<EqualizerPreset> getCustomPresets() {
        // Loads only once; if the read fails partway, the lists keep what was read, because they
        // are no longer null.
        if (customPresets == null) {
            customPresets = new ArrayList<EqualizerPreset>();
            presetIds = new ArrayList<Long>();
            Cursor cursor = null;
            try {
                cursor = getDatabase().rawQuery("SELECT _id, name, levels FROM presets ORDER BY _id", null);
                while (cursor.moveToNext()) {
                    presetIds.add(cursor.getLong(0));
                    customPresets.add(new EqualizerPreset(cursor.getString(1),
                            EqualizerPreset.parseLevels(cursor.getString(2)), true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(cursor);
            }
        }
        // A new list holding the cached objects: callers may reorder it without touching the
        // cache, but changes made to a preset object are seen through the cache.
        return new ArrayList<EqualizerPreset>(customPresets);
    }

    /** The built-in presets, then the user's. */
    public ArrayList<EqualizerPreset> getAllPresets() {
        ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
        for (int i = 0; i < BUILT_IN_NAMES.length; i++) {
            presets.add(new EqualizerPreset(BUILT_IN_NAMES[i], BUILT_IN_LEVELS[i].clone(), false));
        }
        presets.addAll(getCustomPresets());
        return presets;
    }

    /** Stores a new custom preset. */
    public synchronized void addPreset(EqualizerPreset preset) {
        // Makes sure both lists exist and are loaded before the new preset is appended to them.
        getCustomPresets();
        try {
            ContentValues values = new ContentValues();
            values.put("name", preset.getName());
            values.put("levels", EqualizerPreset.joinLevels(preset.getBandLevels()));
            long id = getDatabase().insert("presets", null, values);
            // The cache changes only after the insert call returns, so an exception thrown by
            // insert leaves it as it was.
            customPresets.add(preset);
            presetIds.add(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    /** The place of a custom preset: the same object, else the same name; -1 if none. */
    private int indexOfPreset(EqualizerPreset preset) {
        getCustomPresets();
        for (int i = 0; i < customPresets.size(); i++) {
            // Identity is checked first, so a preset renamed in place is still found; the name
            // match then covers a copy rebuilt with an existing name.
            if (customPresets.get(i) == preset) {
                return i;
            }
        }
        for (int i = 0; i < customPresets.size(); i++) {
            if (customPresets.get(i).getName().equals(preset.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Stores the name and band levels of a custom preset (one got from getCustomPresets/getAllPresets or added). */
    public synchronized void updatePreset(EqualizerPreset preset) {
        int index = indexOfPreset(preset);
        if (index < 0) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("name", preset.getName());
            values.put("levels", EqualizerPreset.joinLevels(preset.getBandLevels()));
            // The row comes from presetIds at the same place, so it is found even when the name
            // has changed.
            getDatabase().update("presets", values, "_id = ?", args(presetIds.get(index)));
            // Replaces the cached object with the one passed, which may be a copy found by name.
            customPresets.set(index, preset);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    public synchronized void deletePreset(EqualizerPreset preset) {
        int index = indexOfPreset(preset);
        if (index < 0) {
            return;
        }
        try {
            getDatabase().delete("presets", "_id = ?", args(presetIds.get(index)));
            // Both lists drop the same index, which keeps them parallel.
            customPresets.remove(index);
            presetIds.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            // Kept for onCreate, which needs it to name the built-in playlist.
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE path is what lets addMusics skip a song that is stored already.
            db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, "
                    + "album_id INTEGER, path TEXT UNIQUE, folder_path TEXT, duration INTEGER, "
                    + "date INTEGER, year INTEGER, genre TEXT)");
            db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                    + "sort INTEGER, date INTEGER)");
            db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "music_id INTEGER, playlist_id INTEGER, sort INTEGER, date INTEGER)");
            db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                    + "s_id INTEGER, s_name TEXT, title TEXT, artist TEXT, path TEXT)");
            db.execSQL("CREATE TABLE presets (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT)");
            ContentValues values = new ContentValues();
            // The built-in playlist gets the fixed _id 1, which getPlaylists can leave out, and
            // sort 1 lists it first.
            values.put("_id", 1);
            values.put("name", PlaylistUtil.createMyPlaylist(context).getName());
            values.put("sort", 1);
            values.put("date", System.currentTimeMillis());
            db.insert("playlist", null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
