/*
 * Keeps the queue's list and current index, and picks the next, previous or random index; it never
 * starts playback itself. setIndex takes any value, so getCurrentMusic checks the bounds and
 * returns null when the index is outside the list. add keeps duplicates out, but setMusicList does
 * not. Music equality decides indexOf, contains and remove.
 */
package com.prisario.music.model.playback;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The songs in play order and the index of the current one. Which song comes next follows the
 * play mode: 0 repeats one song, 1 repeats the list, 2 shuffles, 3 plays the list once.
 */
public final class PlayQueue {
    private final ArrayList<Music> musicList = new ArrayList<Music>();
    private final PlayModeStyles playMode = new PlayModeStyles();
    private final Random random = new Random();
    private int index;

    /**
     * Returns the list itself, not a copy, so callers can edit it in place.
     */
    public final ArrayList<Music> getMusicList() {
        return musicList;
    }

    public final PlayModeStyles getPlayMode() {
        return playMode;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final boolean isEmpty() {
        return musicList.isEmpty();
    }

    public final Music getCurrentMusic() {
        return (index >= 0 && index < musicList.size()) ? musicList.get(index) : null;
    }

    /**
     * Replaces the songs; the current index goes to the given song, or to the first one when it
     * is not in the list.
     */
    public final void setMusicList(List<Music> list, Music current) {
        musicList.clear();
        musicList.addAll(list);
        // indexOf gives -1 for a null or missing song, and max turns that into 0.
        index = Math.max(0, musicList.indexOf(current));
    }

    /** Adds the songs that the queue doesn't hold yet, at the end. */
    public final void add(List<Music> list) {
        for (Music music : list) {
            if (!musicList.contains(music)) {
                musicList.add(music);
            }
        }
    }

    /** Removes the song; the index keeps pointing at the same song, or at the one after it. */
    public final void remove(Music music) {
        int i = musicList.indexOf(music);
        if (i < 0) {
            return;
        }
        musicList.remove(i);
        // Example: removing index 2 while index is 5 gives 4, the same song. Removing the current
        // song at the end of five (index 4) leaves 4 past the end, so it becomes 3, the new last
        // song.
        if (i < index || index >= musicList.size()) {
            index--;
        }
        // Removing the only song makes the index -1, which is raised to 0.
        if (index < 0) {
            index = 0;
        }
    }

    public final void clear() {
        musicList.clear();
        index = 0;
    }

    public final int getRandomIndex() {
        int size = musicList.size();
        // With one song or none there is no other song to choose.
        if (size < 2) {
            return 0;
        }
        // Never the current song again.
        int i = random.nextInt(size - 1);
        return i >= index ? i + 1 : i;
    }

    /**
     * The index after the current one. A song that ended by itself repeats in mode 0, and the
     * list ends after its last song in mode 3 (-1); a skip by the user always moves on.
     */
    public final int getNextIndex(boolean byUser) {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        switch (playMode.getModeValue()) {
            case 0:
                // Example: with size 3 and index 2, a user skip wraps to 0, while an ended song
                // stays at 2.
                return byUser ? (index + 1) % size : index;
            case 2:
                return getRandomIndex();
            case 3:
                if (!byUser && index + 1 >= size) {
                    return -1;
                }
                return (index + 1) % size;
            default:
                return (index + 1) % size;
        }
    }

    public final int getPreviousIndex() {
        int size = musicList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode.getModeValue() == 2) {
            return getRandomIndex();
        }
        // Adding size before the modulo keeps the result non-negative: index 0 of 4 gives 3.
        return (index - 1 + size) % size;
    }
}
