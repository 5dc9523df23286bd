package com.prisario.music.activity.home;

import java.util.List;

/**
 * What SummaryFragment loads in the background: the three group counts and the playlists.
 */
final class SummaryData {
    int group1Count;
    int group2Count;
    int group3Count;
    List playlists;

    SummaryData(byte unused) {
    }
}
