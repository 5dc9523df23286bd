/*
 * Static registry of the pages that repaint on a skin change: register adds a page once,
 * unregister drops it, and applySkin calls each page in the order it was registered.
 */
package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages that redraw themselves when the skin changes. MyApplication.notifySkinChanged() rebuilds
 * the skin and then calls applySkin() of every page registered here.
 */
public final class SkinWatcher {

    private static final List<BaseFragment2> pages = new ArrayList<BaseFragment2>();

    private SkinWatcher() {
    }

    public static void register(BaseFragment2 page) {
        // The contains check keeps a page that registers twice from repainting twice.
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public static void unregister(BaseFragment2 page) {
        pages.remove(page);
    }

    /** Calls applySkin() of every registered page; a copy is walked, so a page may unregister. */
    public static void applySkin() {
        for (BaseFragment2 page : new ArrayList<BaseFragment2>(pages)) {
            page.applySkin();
        }
    }
}
