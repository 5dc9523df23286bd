/*
 * Checks the first-run guide: an animated slide hint, and a swipe that closes the guide. swipe
 * sends a down at (100, 100) and an up offset by dx, dy. Its result is whether the view handled
 * the up.
 */
package com.prisario.music.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.*;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.view.SlideImageRaw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

    static boolean swipe(View view, int dx, int dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void firstStartGuideShowsSlideHintAndSwipeClosesIt() throws Exception {
        com.prisario.music.TestSupport.reset();
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        View guide = fm.findFragmentByTag("GuideFragment").getView();
        // The hint is the first child of the guide's third child.
        var hint = (SlideImageRaw) ((ViewGroup) ((ViewGroup) guide).getChildAt(2)).getChildAt(0);
        assertTrue(hint.isShown());
        Drawable frame = hint.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms of looper time, the hint shows a different drawable, so its frames advance.
        assertNotSame(frame, hint.getDrawable());
        // A diagonal up-right swipe is handled but leaves the guide in place, while a leftward
        // swipe of 60 px removes it.
        assertTrue(swipe(guide, 30, -30));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fm.findFragmentByTag("GuideFragment"));
        swipe(guide, -60, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("GuideFragment"));
    }
}
