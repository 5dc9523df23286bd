/* Stand-in for an ad service: shows no ads. */
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

/**
 * The ad service's entry point. This stand-in loads and shows nothing.
 */
public final class Events {

    private Events() {
    }

    /** Would load and show the ad of the named placement over activity; shows nothing. */
    public static void loadAndShowAds(String placement, Activity activity) {
    }
}
