/*
 * Holds one library song as MusicSetManager reads it from musictbl: queryMusic fills every field
 * through the setters, and addMusics writes them back and gives a song without an id the row id it
 * was stored under. Equality and hash use only the id, so a song read again or edited still
 * matches its entry in a list or set.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One song of the library, a row of musictbl. Two songs are the same when their ids are.
 */
public final class Music implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The musictbl _id; 0 until addMusics stores the song and sets it.
     */
    private int id;
    private String title;
    private String artist;
    private String album;
    private String path;
    /** Length in milliseconds. */
    private int duration;
    private int albumId;
    /** A picked cover image; empty means the album art of albumId. */
    private String artPath;

    public Music() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getArtPath() {
        return artPath;
    }

    public void setArtPath(String artPath) {
        this.artPath = artPath;
    }

    @Override
    public boolean equals(Object o) {
        // Title, path and the rest are ignored, so two reads of the same row are equal even after
        // updateMusic changed the stored title.
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself, which fits equals; songs not yet stored all have id 0, so they hash alike
        // and compare equal.
        return id;
    }
}
