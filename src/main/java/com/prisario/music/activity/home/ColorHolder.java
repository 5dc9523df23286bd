/*
 * Handles taps on a color swatch. The custom swatch (colorValue -1) moves the owner's ViewFlipper
 * on from the swatch list. Any other color is stored through SkinManager as the accent color when
 * skinType is 2, or else as the theme color with skin type 0, and the app is told the skin
 * changed.
 */
package com.prisario.music.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

final class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView colorPreview;

    ImageView checkMark;

    int colorValue;

    final SkinFragment owner;

    public ColorHolder(SkinFragment owner, View view) {
        super(view);
        this.owner = owner;
        colorPreview = (ImageView) view.findViewById(R.id.activity_skin_color_preview);
        checkMark = (ImageView) view.findViewById(R.id.activity_skin_check_mark);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (colorValue == -1) {
            if (owner.flipper.getCurrentView().getId() == R.id.activity_skin_recylerview) {
                owner.flipper.showNext();
            }
        } else if (owner.skinType == 2) {
            SkinManager.setAccentColor(owner.activity, colorValue);
            // With a light theme only the two preview fragments are refreshed in place and the
            // check moves here. These tags must equal SkinFragment's bodyTag and bottomTag.
            if (MyApplication.instance.skin.isLightTheme()) {
                HomeFragment homePreview = (HomeFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                if (homePreview != null) {
                    homePreview.applySkin();
                }
                MiniPlayerFragment playerPreview = (MiniPlayerFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (playerPreview != null) {
                    playerPreview.applySkin();
                }
                owner.colorAdapter.selectedIndex = getAdapterPosition();
                owner.colorAdapter.notifyDataSetChanged();
            } else {
                MyApplication.instance.notifySkinChanged();
            }
        } else {
            // Picking a theme color also sets skin type 0, which leaves any image skin.
            SkinManager.setSkinType(owner.activity, 0);
            SkinManager.setThemeColor(owner.activity, colorValue);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
