/*
 * Drives the equalizer screen through its switch, seek bars and dialogs, then checks the live
 * audio effects and the presets stored in MusicSetManager. The effects are private fields of the
 * EqualizerManager singleton, so the tests read them by reflection. setUp opens the screen from
 * the drawer and builds ActivityEqualizer from the intent that click started. click, name and body
 * work on whichever dialog is the latest, so a chain of dialogs can be walked one step at a time.
 * Assertions made after TestSupport.reset check that the applied values are still there
 * afterwards.
 */
package com.prisario.music.activity;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.media.audiofx.*;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.*;

import com.prisario.music.TestSupport;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.EqualizerManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;

import static com.prisario.music.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityEqualizerTest {
    private ActivityEqualizer page;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        MainActivity main = TestSupport.startMain();
        main.openDrawer();
        TestSupport.runAnimation(main.findViewById(main_drawer_layout));
        main.findViewById(more_equalizer).performClick();
        // Robolectric reports a band level range of 0
        eq().setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        page = Robolectric.buildActivity(ActivityEqualizer.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads a private field of the EqualizerManager singleton by name, so the tests see the same
     * effect objects the page changes. A renamed field fails here with NoSuchFieldException.
     */
    private static Object fx(String name) throws Exception {
        Field f = EqualizerManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(EqualizerManager.getInstance());
    }

    private static Equalizer eq() throws Exception {
        return (Equalizer) fx("equalizer");
    }

    private SeekBar bar(int id) {
        return (SeekBar) page.findViewById(id);
    }

    /**
     * Each child of equalizer_bands is one band row, and band i is that row's own
     * equalizer_band_bar.
     */
    private SeekBar band(int i) {
        return (SeekBar) ((ViewGroup) page.findViewById(equalizer_bands)).getChildAt(i).findViewById(equalizer_band_bar);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * body() is evaluated again for every row, so each row is clicked in the list of whatever
     * dialog is newest at that moment. For example, click(equalizer_edit, 0, 1) picks the first
     * custom preset and then the second entry of the dialog that follows.
     */
    private void click(int id, int... rows) {
        page.findViewById(id).performClick();
        for (int i : rows) {
            ((ListView) body()).performItemClick(null, i, i);
        }
    }

    /**
     * A down then up at fraction f of the bar's width sets the position: f 1 is the right end
     * (maximum), 0 the left end (minimum), and 0.5 the middle.
     */
    private static void slide(SeekBar bar, float f) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, f * bar.getWidth(), 5, 0));
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first child of the dialog's custom frame, which is the content view the page put
     * there: an EditText row or a ListView.
     */
    private static ViewGroup body() {
        return (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
    }

    /**
     * Returns the latest toast, with "|open" added when the dialog stayed up, so a rejected name
     * reads like "Please enter a preset name|open".
     */
    private static String name(String name) {
        ((EditText) body().getChildAt(0)).setText(name);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return ShadowToast.getTextOfLatestToast() + (dialog().isShowing() ? "|open" : "");
    }

    @Test
    public void controlsApplyAndKeepLevels() throws Exception {
        // Three presses give enabled states true, false, true, so the equalizer effect starts
        // disabled.
        for (boolean on : new boolean[]{true, false, true}) {
            click(equalizer_switch);
            assertEquals(on, eq().getEnabled());
        }
        slide(band(0), 1);
        slide(bar(equalizer_bass), 1);
        slide(bar(equalizer_preamp), 1);
        slide(bar(equalizer_volume), 0.5f);
        // The volume bar changes the music stream volume through AudioManager, not an audio
        // effect.
        assertEquals(7, ((AudioManager) page.getSystemService("audio")).getStreamVolume(AudioManager.STREAM_MUSIC));
        // After the reset, band 0 must still be at the top of the range (1500), and bass and
        // loudness must still be at their full slider values of 1000.
        TestSupport.reset();
        assertTrue(eq().getEnabled());
        assertEquals(1500, eq().getBandLevel((short) 0));
        assertEquals(1000, ((BassBoost) fx("bassBoost")).getRoundedStrength());
        assertEquals(1000, ((LoudnessEnhancer) fx("loudnessEnhancer")).getTargetGain(), 0);
    }

    @Test
    public void presetsSelectSaveRenameDelete() throws Exception {
        // Row 2 of the preset list is "Dance". It sets band 0 to 600 while the bar shows progress
        // 700, so the bar does not hold the raw level.
        click(equalizer_preset_name, 2);
        assertEquals("Dance", text(equalizer_preset_name));
        assertEquals(600, eq().getBandLevel((short) 0));
        assertEquals(700, band(0).getProgress());
        click(equalizer_save);
        // An empty name and the name of a built-in preset are both refused, and the dialog stays
        // open.
        assertEquals("Please enter a preset name|open", name(""));
        assertEquals("A preset with this name exists|open", name("Rock"));
        assertEquals("Preset added", name("Mine"));
        // The saved custom preset copies the band levels that were in effect, here Dance's 600.
        assertEquals(600, MusicSetManager.getInstance().getCustomPresets().get(0).getBandLevels()[0]);
        click(equalizer_edit, 0, 0);
        assertEquals("Preset renamed", name("Mine 2"));
        assertEquals("Mine 2", text(equalizer_preset_name));
        click(equalizer_edit, 0, 1);
        assertTrue(MusicSetManager.getInstance().getCustomPresets().isEmpty());
        // Deleting the selected custom preset falls back to "Normal", and band 0's bar moves to
        // progress 600.
        assertEquals("Normal", text(equalizer_preset_name));
        assertEquals(600, band(0).getProgress());
    }

    @Test
    public void styleAndResetAfterConfirm() throws Exception {
        click(equalizer_style, 3);
        assertEquals("Large room", text(equalizer_style_name));
        slide(bar(equalizer_bass), 1);
        click(equalizer_preset_name, 2);
        // Until the confirmation is accepted, reset changes nothing: the reverb is still on preset
        // 3.
        click(equalizer_reset);
        assertEquals(3, ((PresetReverb) fx("presetReverb")).getPreset());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, ((PresetReverb) fx("presetReverb")).getPreset());
        assertEquals(0, ((BassBoost) fx("bassBoost")).getRoundedStrength());
        assertEquals("None", text(equalizer_style_name));
        assertEquals("Normal", text(equalizer_preset_name));
    }

    @Test
    public void renameChecksAndPresetSwitching() throws Exception {
        slide(band(0), 0);
        click(equalizer_preset_name, 0);
        // Picking row 0 keeps the level that was slid to the minimum (-1500), unlike picking a
        // named preset.
        assertEquals(-1500, eq().getBandLevel((short) 0));
        click(equalizer_save);
        name("Mine");
        slide(band(0), 1);
        click(equalizer_edit, 0, 0);
        // A name that is only a space counts as empty.
        assertEquals("Please enter a preset name|open", name(" "));
        assertEquals("A preset with this name exists|open", name("Normal"));
        // The test expects the later slide to 1500 to be stored in the selected custom preset
        // "Mine", and the first built-in preset to keep its 300.
        TestSupport.reset();
        assertEquals("Mine", MusicSetManager.getInstance().getCustomPresets().get(0).getName());
        assertEquals(1500, MusicSetManager.getInstance().getCustomPresets().get(0).getBandLevels()[0]);
        assertEquals(300, MusicSetManager.getInstance().getAllPresets().get(0).getBandLevels()[0]);
    }
}
