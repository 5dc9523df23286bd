/*
 * Carries, in public mutable fields, the set whose cover art is being chosen; the constructor
 * fills the fields that identify the set, and title and artist are assigned afterwards.
 */
package com.prisario.music.model.art;

import java.io.Serializable;

/**
 * The set whose cover art is being picked: type 1 is a set, setId and name tell the set apart
 * (artists, albums, folders and genres share one id each), title and artist describe it.
 */
public final class ItemSelection implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public int setId;
    public String name;
    public String title;
    public String artist;

    public ItemSelection(int type, int setId, String name) {
        this.type = type;
        this.setId = setId;
        this.name = name;
    }
}
