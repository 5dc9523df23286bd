/*
 * Plain result holder; SummaryFragment reads the three counts and the raw playlist list from its
 * package-visible fields.
 */
package com.prisario.music.activity.home;

import java.util.List;

/**
 * What SummaryFragment loads in the background: the three group counts and the playlists.
 */
final class SummaryData {
    int recentCount;
    int favouriteCount;
    int myPlaylistCount;
    List playlists;

    SummaryData(byte unused) {
    }
}
