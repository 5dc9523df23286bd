/*
 * A plain mutable holder: LrcController changes these fields and DeskLrcWindow reads them.
 */
package com.prisario.music.model.lrc;

/**
 * Look and place of the desk lyrics: text size in sp and the window's distance from the top in
 * pixels.
 */
public final class LrcConfig {
    public int textSize = 20;
    public int y = 200;
}
