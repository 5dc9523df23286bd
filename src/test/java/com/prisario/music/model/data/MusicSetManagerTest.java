package com.prisario.music.model.data;

import com.prisario.music.TestSupport;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicSetManagerTest {
    private MusicSetManager m;

    private String songs(int id, String name) {
        String titles = "";
        for (Music music : m.getMusicList(new MusicSet(id, name))) {
            titles += music.getTitle() + " ";
        }
        return titles + m.getMusicCount(id);
    }

    @Test
    public void setIdsChooseSongsTheirOrderAndCount() throws Exception {
        TestSupport.reset();
        TestSupport.scan();
        m = MusicSetManager.getInstance();
        PreferenceManager.getInstance().setSongAscending(false);
        m.refreshSongs();
        int mix = m.getSetByName("Mix").getId();
        for (int id : new int[]{1, 4, 1}) {
            m.addMusicToSet(id, mix);
            m.addMusicToSet(id, -2);
            m.addMusicToSet(id, -3);
            Thread.sleep(5);
        }
        assertEquals("Delta Charlie Bravo Alpha 4", songs(-1, null));
        assertEquals("Delta Alpha 2", songs(-2, null));
        assertEquals("Alpha Delta 2", songs(-3, null));
        assertEquals("Alpha Delta 2", songs(mix, "Mix"));
        assertEquals("Charlie Alpha ", songs(-8, "Rock").substring(0, 14));
        assertEquals("0", songs(0, ""));
        assertEquals("Mix", m.getPlaylists(false).get(0).getName());
        assertEquals(2, m.getPlaylists(true).size());
    }
}
