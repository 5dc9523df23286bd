/*
 * Tests the theme screen with native graphics, so drawing into bitmaps gives real pixels. The
 * screen has colour cell pages, hue and saturation/value bars, an image-skin grid and a long-press
 * dialog. setUp marks the guide as shown so MainActivity opens on its home page. It opens the
 * theme screen and pauses MainActivity, which lets a later resume show the skin picked meanwhile.
 * Results are checked in the screen's previews, the home top bar, SkinManager and app.skin. The
 * static helpers size views themselves, because nothing lays out the detached views here.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.prisario.music.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.PreferenceManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.prisario.music.TestSupport.flush;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ActivityThemeTest {
    private ActivityController<MainActivity> main;
    private ActivityTheme theme;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = MyApplication.instance;
        PreferenceManager.getInstance().setGuideShown(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.more_theme).performClick();
        main.pause();
        theme = Robolectric.buildActivity(ActivityTheme.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        flush();
    }

    /**
     * 1 << 30 is the EXACTLY mode bit of a measure spec, so the view is forced to 999 by h pixels
     * and then placed at the origin. Without this, a RecyclerView binds no holders and a touch x
     * has no meaning.
     */
    static <T extends View> T lay(T v, int h) {
        v.measure(999 | 1 << 30, h | 1 << 30);
        v.layout(0, 0, 999, h);
        return v;
    }

    /**
     * The check mark sits inside the cell, and callers click its parent, which is the cell.
     * findViewHolderForAdapterPosition returns null for a cell that was not bound after layout.
     */
    static View mark(View page, int i) {
        RecyclerView list = page.findViewById(R.id.activity_skin_recylerview);
        return lay(list, 90).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.activity_skin_check_mark);
    }

    /**
     * Assumes the top bar's background is a ColorDrawable; any other drawable fails with
     * ClassCastException.
     */
    static int bar(View page) {
        return ((ColorDrawable) page.findViewById(R.id.home_top_bar).getBackground()).getColor();
    }

    /**
     * Sends ACTION_DOWN and ACTION_UP at x on a bar forced to 999 wide. In the tests, x 18 on the
     * hue bar gives pure red, and x 740 on the sat/value bar gives HSV(0, 1, 0.5).
     */
    static void drag(View page, int bar, float x) {
        View v = lay(page.findViewById(bar), 40);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, x, 5, 0));
    }

    /**
     * Fragments are read by their index in the theme's fragment manager: pages 1 to 3 are the
     * pager pages, and index 4 is the long-press dialog once it is shown.
     */
    private View page(int i) {
        return theme.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private View home() {
        return main.get().getSupportFragmentManager().findFragmentByTag("HomeFragment").getView();
    }

    @Test
    public void themeColourGoesToPreviewsPagesAndStays() throws Exception {
        ((View) mark(page(1), 0).getParent()).performClick();
        flush();
        assertEquals(0xffe62f17, bar(page(1)));
        assertEquals(0xffe62f17, bar(home()));
        assertEquals(0xffe62f17, ((ColorDrawable) theme.findViewById(R.id.action_bar).getBackground()).getColor());
        assertEquals(View.GONE, mark(page(1), 4).getVisibility());
        assertEquals(0xffe62f17, SkinManager.createSkinStyle(app).color);
    }

    @Test
    public void accentColourAndCustomColourBars() throws Exception {
        View page = page(2);
        ((View) mark(page, 0).getParent()).performClick();
        ImageView icon = page.findViewById(R.id.list_item2_cover);
        assertEquals(0xffe62f17, ((LightingColorFilter) icon.getColorFilter()).getColorMultiply());
        ((View) mark(page, 12).getParent()).performClick();
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.activity_skin_flipper)).getDisplayedChild());
        drag(page, R.id.activity_skin_hue_bar, 18);
        assertEquals(0xffff0000, SkinManager.getAccentColor(app));
        drag(page, R.id.activity_skin_sv_bar, 740);
        assertEquals(Color.HSVToColor(new float[]{0, 1, .5f}), SkinManager.getAccentColor(app));
    }

    @Test
    public void themeColourEndsImageSkinAndMarksItsCell() throws Exception {
        // Starts from skin type 1, an image skin. Choosing a custom colour on the theme page then
        // ends it: app.skin takes the colour and cell 12 gets the mark.
        SkinManager.setSkinType(app, 1);
        app.notifySkinChanged();
        View page = page(1);
        ((View) mark(page, 12).getParent()).performClick();
        drag(page, R.id.activity_skin_hue_bar, 18);
        assertEquals(0xffff0000, app.skin.color);
        assertEquals(View.VISIBLE, mark(page, 12).getVisibility());
    }

    /**
     * Moving the pager to item 2 shows the grid, which is fragment index 3. When a Uri is given,
     * cell 0 (the add tile) starts an activity for result, and that activity is answered with
     * RESULT_OK (-1) and the Uri as data.
     */
    private GridView grid(Uri picked) throws Exception {
        ((ViewPager) theme.findViewById(R.id.theme_pager)).setCurrentItem(2);
        flush();
        GridView grid = lay((GridView) page(3), 2000);
        if (picked != null) {
            grid.getChildAt(0).performClick();
            shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivityForResult().intent, -1,
                    new Intent().setData(picked));
            flush();
        }
        return lay(grid, 2000);
    }

    private View dialog(int cell) throws Exception {
        grid(null).getChildAt(cell).performLongClick();
        flush();
        return page(4);
    }

    @Test
    public void imageSkinsAddApplyDelete() throws Exception {
        // A media Uri that resolves to no image gives only the no-image toast.
        grid(Uri.parse("content://media/external/images/media/9"));
        assertEquals(theme.getString(R.string.skin_no_image_prompt), ShadowToast.getTextOfLatestToast());
        File file = new File(app.getFilesDir(), "bg.png");
        Files.copy(app.getAssets().open("skin/skin_3.png"), file.toPath());
        // The same file is picked twice, yet the grid ends at 8 cells and drops to 7 after one
        // delete, so a repeated pick does not add a second cell.
        grid(Uri.fromFile(file));
        GridView grid = grid(Uri.fromFile(file));
        assertEquals(8, grid.getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(7).findViewById(R.id.activity_skin_image_check).getVisibility());
        // While an image skin is applied, the home top bar is a translucent black.
        assertEquals(0x4D000000, bar(home()));
        // Once the image file is gone, a skin refresh must report a light theme.
        file.delete();
        app.notifySkinChanged();
        assertTrue(app.skin.isLightTheme());
        // Deleting the applied image skin moves the current skin back to skin_1.
        dialog(7).findViewById(R.id.dialog_layout_delete).performClick();
        flush();
        assertEquals(7, grid(null).getCount());
        assertEquals("skin/skin_1.png", SkinManager.getCurrentCustomSkin(app).path);
        // Grid cells are offset by the add tile at cell 0, so cell 3 is skin_3 and cell 2 is
        // skin_2.
        grid(null).getChildAt(3).performClick();
        flush();
        assertEquals("skin/skin_3.png", SkinManager.getCurrentCustomSkin(app).path);
        View dialog = dialog(2);
        // Built-in skins offer no delete in the long-press dialog, only apply.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_layout_delete).getVisibility());
        dialog.findViewById(R.id.dialog_layout_apply).performClick();
        flush();
        assertEquals("skin/skin_2.png", SkinManager.getCurrentCustomSkin(app).path);
        main.resume();
        // Resuming the paused MainActivity must put the very same background drawable on its root.
        assertSame(app.skin.background, main.get().findViewById(R.id.main_root).getBackground());
    }

    @Test
    public void addTileIsDrawnBySkinAddView() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888);
        grid(null).getChildAt(0).findViewById(R.id.activity_skin_image_border).draw(new Canvas(bitmap));
        // The add tile's top border has alpha 0x66, the pixel at (44, 35) is opaque white (-1),
        // and the corner is fully transparent.
        assertEquals(0x66, bitmap.getPixel(44, 3) >>> 24);
        assertEquals(-1, bitmap.getPixel(44, 35));
        assertEquals(0, bitmap.getPixel(3, 3));
    }
}
