/*
 * Makes every new application object start from a reset state before MyApplication sets itself up.
 */
package com.prisario.music.activity.base;

import com.prisario.music.TestSupport;

/** Robolectric's application for the tests (Test + the manifest's name): each test starts as a fresh install. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            TestSupport.reset();
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions, so a failed reset is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
