/*
 * Describes one browsable group of songs, known by its kind id and, for grouped kinds, by its
 * name. MusicSetManager builds these from its queries with song count, des and picture, and
 * getMusicList takes one back and reads only id and name to pick its SQL. Equality on both fields
 * lets two sets of one kind, such as two albums, stay apart.
 */
package com.prisario.music.entity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.PlaylistUtil;

import java.io.Serializable;

/**
 * A group of songs. The id tells the kind: -1 all songs, -2 favourites, -3 recently played,
 * -4 an artist, -5 an album, -6 a folder (the name holds its path), -8 a genre, 1 the built-in
 * playlist, above 1 the user's playlists. Two sets are the same when id and name are.
 */
public final class MusicSet implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int musicCount;
    /**
     * For album sets built by querySets, the artist of the album; null for the other kinds.
     */
    private String des;
    private String artPath;
    private int sort;

    public MusicSet(int id) {
        this.id = id;
    }

    public MusicSet(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public MusicSet(int id, String name, int musicCount, String des) {
        this.id = id;
        this.name = name;
        this.musicCount = musicCount;
        this.des = des;
    }

    /** Every song of the library, named as its page is (a playing set is known by id and name). */
    public static MusicSet getAllMusicSet() {
        // Goes through PlaylistUtil so the name matches the one the all-songs page uses; since
        // equals compares the name too, a set built here with any other name would not match the
        // playing set.
        return PlaylistUtil.createAllSongsPlaylist(MyApplication.instance);
    }

    /** A set that holds no songs (no set has id 0). */
    public static MusicSet createEmpty() {
        // getMusicList returns an empty list for id 0, as 0 is neither a grouped kind, -1, -2, -3
        // nor 1 and up.
        return new MusicSet(0, "");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public String getDes() {
        return des;
    }

    public String getArtPath() {
        return artPath;
    }

    public void setArtPath(String artPath) {
        this.artPath = artPath;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MusicSet)) {
            return false;
        }
        MusicSet other = (MusicSet) o;
        // Compares names null-safely, so two sets with the same id and no name are equal.
        return other.id == id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id and name give the same hash, and a null name counts as 0;
        // for example id -5 with no name gives 31 * -5 = -155.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
