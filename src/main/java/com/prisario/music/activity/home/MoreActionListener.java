/*
 * Dialog button handler for the More page's rate prompt; only the positive button acts, and other
 * buttons do nothing here.
 */
package com.prisario.music.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate dialog's answer on the More page: Rate opens the app's store page.
 */
final class MoreActionListener implements DialogInterface.OnClickListener {
    final MoreFragment fragment;

    MoreActionListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The same store address as the share text of the More page.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://market.android.com/details?id=" + fragment.activity.getPackageName()));
            // startActivity throws ActivityNotFoundException when no installed app can view the
            // address.
            fragment.activity.startActivity(intent);
        }
    }
}
