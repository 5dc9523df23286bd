/*
 * Drives the real MainActivity through three screens inside a Robolectric test and records each
 * one. launch builds the activity and settles the main looper, then show prints the visible texts
 * and saves a PNG of the decor view. main runs the same test through JUnitCore, so it can be
 * started as a plain program.
 */
package com.prisario.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: MainActivity under Robolectric, its host here. Prints the texts of the visible
 * views and writes screenshots to target/: the first start with its guide, the home page, and the
 * drawer with the More page.
 * Run with: mvn -q test-compile exec:java@launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // The exit status is 0 when the test passed and 1 otherwise, so a script can check the
        // run.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the messages that the start posted to the main looper before anything is read from
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, "The first start", "screenshot.png");
        // The guide's button closes it: the home page with the mini player.
        activity.findViewById(R.id.guide_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, "The home page", "screenshot-home.png");
        // The drawer holds the More page. Robolectric draws no frames: its slide runs by hand.
        activity.openDrawer();
        View drawerLayout = activity.findViewById(R.id.main_drawer_layout);
        // 60 steps of 16 ms advance the looper clock by about 0.96 s, and each computeScroll moves
        // the drawer one step along its slide.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        show(activity, "The drawer", "screenshot-drawer.png");
    }

    private static void show(MainActivity activity, String title, String fileName) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + title + " shows ===");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; the screen from @Config is 720 by 1280
        // pixels (360 by 640 dp at xhdpi's factor 2).
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes Robolectric paint real pixels, so draw() renders the whole
        // tree into the bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the run.
        File file = new File("target/" + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown() is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
