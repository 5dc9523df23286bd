package com.prisario.music.activity;

import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScanMusicActivityTest {

    private static Music song(int id, File file) {
        Music song = new Music();
        song.setId(id);
        song.setTitle(file.getName());
        song.setPath(file.getPath());
        return song;
    }

    @Test
    public void deniedReadFailsAndUnlistedSongsLeaveWithTheirFiles() throws Exception {
        TestSupport.reset();
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        scan.findViewById(R.id.scan_button).performClick();
        scan.onRequestPermissionsResult(1, new String[0], new int[]{-1});
        assertEquals(scan.getString(R.string.scan_failed), ((TextView) scan.findViewById(R.id.scan_status)).getText().toString());
        File kept = new File(scan.getFilesDir(), "kept.mp3");
        kept.createNewFile();
        MusicSetManager m = MusicSetManager.getInstance();
        m.addMusics(Arrays.asList(song(8, kept), song(9, new File(kept.getParent(), "gone.mp3"))));
        m.addMusicToSet(9, 1);
        TestSupport.scan();
        String titles = "";
        for (Music music : m.getAllMusic()) {
            titles += music.getTitle() + " ";
        }
        assertEquals("Alpha Bravo Charlie Delta kept.mp3 ", titles);
        assertEquals(0, m.getMusicCount(1));
    }
}
