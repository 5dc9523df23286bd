/*
 * Plain holder with package-visible fields and no accessors; items is a raw List whose entries are
 * not typed here.
 */
package com.prisario.music.activity.home;

import java.util.List;

/**
 * What HomeFragment loads in the background: the counts of its first five cards (songs,
 * albums, artists, genres, folders) and the playlists listed under them.
 */
final class HomeData {
    int firstCount;
    int secondCount;
    int thirdCount;
    int fourthCount;
    int fifthCount;
    List items;
}
