/*
 * Stores a bundled image as the art of set -5 in the album_picture table, opens the second home
 * card and waits until the first row's cover is no longer the skin icon for -5. The second row
 * must still show that icon.
 */
package com.prisario.music.model.art;

import android.view.*;
import android.widget.ImageView;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumArtLoaderTest {
    /**
     * Gives the resource id the row's cover drawable was created from, which tells the skin icon
     * apart from a decoded file.
     */
    static int art(View list, int row) {
        ImageView cover = ((ViewGroup) list).getChildAt(row).findViewById(R.id.fr_home_list_item_cover);
        return shadowOf(cover.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void setsShowTheirArtOrTheSkinPlaceholder() throws Exception {
        TestSupport.reset();
        TestSupport.scan();
        File file = new File(MyApplication.instance.getFilesDir(), "art.png");
        // Copies a real image out of the assets, so the stored path points at a decodable file.
        Files.copy(MyApplication.instance.getAssets().open("skin/skin_3.png"), file.toPath());
        MusicSetManager.getInstance().getDatabase().execSQL(
                "INSERT INTO album_picture (s_id, s_name, path) VALUES (-5, 'First', ?)", new Object[]{file.getPath()});
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.list_item2).performClick();
        TestSupport.flush();
        int set = MyApplication.instance.skin.getIconRes(-5, false);
        View list = main.findViewById(2131362150);
        // 1 << 30 is MeasureSpec.EXACTLY, so the list is measured and laid out at exactly 999x999
        // and its rows get bound.
        list.measure(999 | 1 << 30, 999 | 1 << 30);
        list.layout(0, 0, 999, 999);
        TestSupport.flush();
        // The loader decodes on threads of its own: wait for the cover, at most 5 s.
        for (int i = 0; i < 50 && art(list, 0) == set; i++) {
            Thread.sleep(100);
            TestSupport.flush();
        }
        assertNotEquals(set, art(list, 0));
        assertEquals(set, art(list, 1));
    }
}
