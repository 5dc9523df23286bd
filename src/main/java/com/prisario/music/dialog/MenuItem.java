/*
 * Immutable pair of resource ids for one action cell; the title id also serves as the cell's view
 * id.
 */
package com.prisario.music.dialog;

/**
 * One cell of an action grid: its title string and its icon drawable.
 */
final class MenuItem {
    final int titleRes;
    final int iconRes;

    MenuItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
