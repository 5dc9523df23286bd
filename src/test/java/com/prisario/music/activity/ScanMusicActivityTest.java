/*
 * Tests ScanMusicActivity in two steps. A denied permission result must show the failed status. A
 * rescan must drop stored songs whose files are gone and keep those whose files still exist.
 */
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

    @Test
    public void deniedFailsAndUnlistedGoneSongsLeave() throws Exception {
        ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        scan.findViewById(R.id.scan_button).performClick();
        // -1 is PERMISSION_DENIED, the only grant result given.
        scan.onRequestPermissionsResult(1, new String[0], new int[]{-1});
        assertEquals(scan.getString(R.string.scan_failed), ((TextView) scan.findViewById(R.id.scan_status)).getText());
        TestSupport.scan();
        MusicSetManager m = MusicSetManager.getInstance();
        // Two extra songs with ids 8 and 9 are added, but only the file for id 8 is created.
        Music[] unlisted = {new Music(), new Music()};
        String path = scan.getFilesDir() + "/song";
        new File(path + 0).createNewFile();
        for (int i = 0; i < 2; i++) {
            unlisted[i].setId(8 + i);
            unlisted[i].setPath(path + i);
        }
        m.addMusics(Arrays.asList(unlisted));
        TestSupport.scan();
        // The count of 5 is the scanned songs plus id 8, so id 9 was removed because its file is
        // missing.
        assertEquals(5, m.getSetCount(-1));
        assertEquals(8, m.getAllMusic().get(0).getId());
    }
}
