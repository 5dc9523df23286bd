/*
 * Adds songs 4, 1 and 4 in turn to Mix and to sets -2 and -3, then checks how each set id orders
 * its songs. Set -2 lists Alpha before Delta with no duplicate. Set -3 and Mix list the most
 * recent add first, because the second add of song 4 puts Delta ahead. Mix counts 2 songs, and
 * there is one playlist. The short sleep keeps consecutive adds from sharing a time.
 */
package com.prisario.music.model.data;

import com.prisario.music.TestSupport;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicSetManagerTest {
    private MusicSetManager m;

    /**
     * Each title is followed by a space, hence the trailing space in every expected string.
     */
    private String songs(int id, String name) {
        String titles = "";
        for (Music music : m.getMusicList(new MusicSet(id, name))) {
            titles += music.getTitle() + " ";
        }
        return titles;
    }

    @Test
    public void setIdsChooseSongsTheirOrderAndCount() throws Exception {
        TestSupport.scan();
        m = MusicSetManager.getInstance();
        int mix = m.getSetByName("Mix").getId();
        for (int id : new int[]{4, 1, 4}) {
            m.addMusicToSet(id, mix);
            m.addMusicToSet(id, -2);
            m.addMusicToSet(id, -3);
            Thread.sleep(5);
        }
        assertEquals("Alpha Delta ", songs(-2, null));
        assertEquals("Delta Alpha ", songs(-3, null));
        assertEquals("Delta Alpha ", songs(mix, null));
        assertEquals("Alpha Charlie ", songs(-8, "Rock"));
        assertEquals(2, m.getMusicCount(mix));
        assertEquals(1, m.getPlaylists(false).size());
    }
}
