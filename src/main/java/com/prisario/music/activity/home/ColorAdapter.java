/*
 * Backs the row of color swatches on the skin screen. Each preset is drawn as a rounded rectangle,
 * and the last entry is drawn as a hue sweep that stands for a custom color. refreshSelection
 * reads the stored accent or theme color from SkinManager, depending on the owner's skinType, and
 * checks the matching swatch. ColorHolder reads the colorValue set here when a swatch is tapped.
 */
package com.prisario.music.activity.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.R;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

final class ColorAdapter extends RecyclerView.Adapter {
    /**
     * The last entry, 0xFFFFFFFF, is -1 as an int, and ColorHolder treats a colorValue of -1 as
     * the custom swatch, so this entry must stay last.
     */
    private final int[] colors = {
            0xffe62f17, 0xffffcd2e, 0xffffda44, 0xff90ca0a,
            0xff1a9ef1, 0xffff5a5f, 0xff3b5998, 0xffff6699,
            0xff00cb00, 0xffff5b33, 0xff5783b3, 0xFF000000,
            0xFFFFFFFF
    };

    /**
     * Set by refreshSelection and by ColorHolder after an accent pick.
     */
    int selectedIndex = -1;

    final SkinFragment owner;

    private LayoutInflater inflater;

    public ColorAdapter(SkinFragment owner, LayoutInflater inflater) {
        super();
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(owner, inflater.inflate(R.layout.activity_skin_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorHolder colorHolder = (ColorHolder) holder;
        int color = colors[position];
        if (position == colors.length - 1) {
            int size = 24;
            // 24 stops 15 degrees apart give hues 15, 30 and so on up to 345, then 360 wraps to 0
            // by the modulo, all at saturation 0.85 and value 0.95.
            float step = 360f / (float) size;
            float[] hsv = new float[] { 0, 0.85f, 0.95f };
            int[] colors2 = new int[size];
            for (int i = 0; i < colors2.length; i++) {
                float angle = (float) (i + 1) * step;
                hsv[0] = angle % 360f;
                colors2[i] = Color.HSVToColor(hsv);
            }
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors2);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8));
            drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            colorHolder.colorPreview.setImageDrawable(drawable);
        } else {
            // Two equal stops give a solid fill of the preset color.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { color, color });
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8));
            colorHolder.colorPreview.setImageDrawable(drawable);
        }
        // The check shows only while the owner reports a color-based skin, so an image skin leaves
        // every swatch unchecked.
        colorHolder.checkMark.setVisibility(owner.isDefaultSkin && position == selectedIndex ? View.VISIBLE : View.GONE);
        colorHolder.colorValue = color;
    }

    public final void refreshSelection() {
        int currentValue;
        if (owner.skinType == 2) {
            currentValue = SkinManager.getAccentColor(owner.activity);
        } else {
            currentValue = SkinManager.getThemeColor(owner.activity);
        }
        int i = 0;
        while (true) {
            // Scans every preset but the last and falls back to the last, custom swatch. For
            // example, 0xff1a9ef1 stops at index 4, while a color outside the list ends at index
            // 12.
            if (i >= colors.length - 1) {
                i = colors.length - 1;
                break;
            }
            if (colors[i] == currentValue) break;
            i++;
        }
        selectedIndex = i;
        if (selectedIndex == -1) {
            selectedIndex = colors.length - 1;
        }
        notifyDataSetChanged();
    }
}
