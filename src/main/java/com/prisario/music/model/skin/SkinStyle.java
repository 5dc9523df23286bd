/*
 * Builds theme colors and drawables from one accent color and an optional background. Light or
 * dark is decided only by whether background is null, and many getters and factories branch on
 * that test to pick fixed ARGB constants or resource ids, while the accent color fills checked,
 * pressed and progress states. Tinted icons come from createTintedDrawable, which redraws a
 * decoded bitmap through a LightingColorFilter. Each factory returns a new drawable, and the
 * StateListDrawable ones select their normal entry before returning.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

import com.prisario.music.R;
import com.lb.library.DensityUtil;
import com.lb.library.SelectorUtils;

public final class SkinStyle {
	public int color;
	public Drawable background;

	/**
	 * Decodes the resource and draws it into a new ARGB_8888 bitmap of the same size through a
	 * LightingColorFilter that multiplies each RGB channel by the color and adds 1 to blue. For
	 * example, a white pixel tinted with 0xFF2196F3 becomes 0x21, 0x96, 0xF4, and its alpha is
	 * kept, so transparent areas stay transparent. On any exception the trace is printed and the
	 * drawable wraps bitmap as it stood, which is null if creation had not completed.
	 */
	private static Drawable createTintedDrawable(Context context, int res, int color) {
		Bitmap bitmap = null;
		try {
			Bitmap source = BitmapFactory.decodeResource(context.getResources(), res);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColorFilter(new LightingColorFilter(color, 1));
			bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
			// The source is recycled only after it has been drawn into the copy, and the copy
			// stays alive inside the returned drawable.
			if (source != null && source != bitmap) {
				source.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Rounded rectangle with an 8dp radius on all corners (eight values, an x and y radius per
	 * corner), filled with getPanelColor: opaque white on light, about 5% white on dark.
	 */
	public final Drawable createBackgroundDrawable(Context context) {
		int radius = DensityUtil.dp2px(context, 8);
		float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
		shapeDrawable.getPaint().setColor(getPanelColor());
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		return shapeDrawable;
	}

	public final int getBorderColor() {
		// Light borders use the accent color; dark borders are black at alpha 0x4D, about 30%.
		return isLightTheme() ? color : 0x4D000000;
	}

	public final Drawable getAccentFilter() {
		// Only the first color differs by theme, opaque white on light and 5% white on dark; the
		// second, 5% black, is shared.
		return isLightTheme() ? SelectorUtils.createColorSelector(0xFFFFFFFF, 0x0D000000)
				: SelectorUtils.createColorSelector(0x0DFFFFFF, 0x0D000000);
	}

	public final int getTextColor() {
		return isLightTheme() ? 0xFF333333 : 0xFFFFFFFF;
	}

	public final int getHintColor() {
		// Dark hints are white at alpha 0x80, half opacity.
		return isLightTheme() ? 0xFF787878 : 0x80FFFFFF;
	}

	public final int getDividerColor() {
		// Dividers are 10% (0x1A) black on light and 10% white on dark.
		return isLightTheme() ? 0x1A000000 : 0x1AFFFFFF;
	}

	/**
	 * Track is 16% black (0x29) on light or 10% white on dark. The accent layer sits in a
	 * left-gravity horizontal ClipDrawable, so level 5000 of 10000 shows its left half. The
	 * background and progress ids let a ProgressBar find the layers and set that level.
	 */
	public final Drawable createProgressBarDrawable() {
		ColorDrawable track = new ColorDrawable(isLightTheme() ? 0x29000000 : 0x1AFFFFFF);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{track,
				new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);
		return layerDrawable;
	}

	public final ColorFilter getColorFilter() {
		// Same multiply-plus-one filter as createTintedDrawable, applied at draw time rather than
		// by copying a bitmap.
		return new LightingColorFilter(color, 1);
	}

	/**
	 * One icon resource tinted grey for disabled and with the accent for checked, plus an untinted
	 * theme-specific icon for the normal state. StateListDrawable uses the first added entry whose
	 * states match, so this add order sets priority.
	 */
	public final Drawable createCheckBoxDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable disabled = createTintedDrawable(context, 2130837616, 0xCCCCCCCC);
		Drawable checked = createTintedDrawable(context, 2130837616, color);
		Drawable normal = context.getResources()
				.getDrawable(isLightTheme() ? 2130837617 : 2130837618);
		drawable.addState(SelectorUtils.STATE_DISABLED, disabled);
		drawable.addState(SelectorUtils.STATE_CHECKED, checked);
		drawable.addState(SelectorUtils.STATE_NORMAL, normal);
		// Selecting the normal entry up front gives the drawable a current image before any view
		// pushes its own state.
		drawable.setState(SelectorUtils.STATE_NORMAL);
		return drawable;
	}

	/**
	 * Checked and normal pair like the switch, but built from named option resources, with a
	 * separate dark normal image.
	 */
	public final Drawable createEditTextDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable checked = createTintedDrawable(context, R.drawable.ic_option_checked, color);
		Drawable normal = context.getResources()
				.getDrawable(isLightTheme() ? R.drawable.ic_option_normal
						: R.drawable.edit_text_normal_dark);
		drawable.addState(SelectorUtils.STATE_CHECKED, checked);
		drawable.addState(SelectorUtils.STATE_NORMAL, normal);
		drawable.setState(SelectorUtils.STATE_NORMAL);
		return drawable;
	}

	/**
	 * Same as createCheckBoxDrawable without the disabled entry.
	 */
	public final Drawable createSwitchDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable checked = createTintedDrawable(context, 2130837616, color);
		Drawable normal = context.getResources()
				.getDrawable(isLightTheme() ? 2130837617 : 2130837618);
		drawable.addState(SelectorUtils.STATE_CHECKED, checked);
		drawable.addState(SelectorUtils.STATE_NORMAL, normal);
		drawable.setState(SelectorUtils.STATE_NORMAL);
		return drawable;
	}

	/**
	 * Both states share one 8dp shape and the same padding, 20dp horizontally and 10dp vertically,
	 * so content does not shift when pressed.
	 */
	public final Drawable createButtonDrawable(Context context) {
		int radius = DensityUtil.dp2px(context, 8);
		float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		// 正常
		ShapeDrawable normal = new ShapeDrawable(rr);
		int padding = DensityUtil.dp2px(context, 10);
		normal.setPadding(padding * 2, padding, padding * 2, padding);
		normal.getPaint().setColor(color);
		normal.getPaint().setStyle(Paint.Style.FILL);
		// 点击
		ShapeDrawable pressed = new ShapeDrawable(rr);
		pressed.setPadding(padding * 2, padding, padding * 2, padding);
		pressed.getPaint().setColor(color);
		// setAlpha runs after setColor and replaces the accent's own alpha, giving a half-opacity
		// pressed fill.
		pressed.getPaint().setAlpha(0x80);
		pressed.getPaint().setStyle(Paint.Style.FILL);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(SelectorUtils.STATE_PRESSED, pressed);
		drawable.addState(SelectorUtils.STATE_NORMAL, normal);
		drawable.setState(SelectorUtils.STATE_NORMAL);
		return drawable;
	}

	// No custom background means the light theme is in use
	public final boolean isLightTheme() {
		return background == null;
	}

	/**
	 * Like createSwitchDrawable, but the checked image is the untinted resource, so the accent
	 * color is not applied.
	 */
	public final Drawable createPlainSelector(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable checked = context.getResources().getDrawable(2130837616);
		Drawable normal = context.getResources()
				.getDrawable(isLightTheme() ? 2130837617 : 2130837618);
		drawable.addState(SelectorUtils.STATE_CHECKED, checked);
		drawable.addState(SelectorUtils.STATE_NORMAL, normal);
		drawable.setState(SelectorUtils.STATE_NORMAL);
		return drawable;
	}

	public final int getPanelColor() {
		// Dark panels are 5% white (0x0D), so the background shows through.
		return isLightTheme() ? 0xFFFFFFFF : 0x0DFFFFFF;
	}

	/**
	 * Keys -1 and -6 ignore selected. Keys -5, -4, -8 and 1 each have four variants: selected or
	 * not, light or dark. Any other key, including 0, uses the last four-way group.
	 */
	public final int getIconRes(int key, boolean selected) {
		int icon = 0;
		if (key == -1) {
			icon = isLightTheme() ? 2130837811 : 2130837813;
		} else if (key == -5) {
			icon = selected ? (isLightTheme() ? 2130837793 : 2130837794)
					: (isLightTheme() ? 2130837792 : 2130837796);
		} else if (key == -4) {
			icon = selected ? (isLightTheme() ? 2130837798 : 2130837799)
					: (isLightTheme() ? 2130837797 : 2130837800);
		} else if (key == -6) {
			icon = isLightTheme() ? 2130837801 : 2130837802;
		} else if (key == -8) {
			icon = selected ? (isLightTheme() ? 2130837804 : 2130837805)
					: (isLightTheme() ? 2130837803 : 2130837806);
		} else if (key == 1) {
			icon = selected ? (isLightTheme() ? R.drawable.ic_playlist_selected_light : 2130837580)
					: (isLightTheme() ? R.drawable.ic_playlist_light : 2130837581);
		} else{
			icon = selected ? (isLightTheme() ? 2130837807 : 2130837808)
					: (isLightTheme() ? 2130837809 : 2130837810);
		}

		return icon;
	}

	/**
	 * Copies the accent color but always sets background to a new ColorDrawable of it, so the copy
	 * reports isLightTheme false even when this style is light.
	 */
	public final SkinStyle copy() {
		SkinStyle result = new SkinStyle();
		result.color = color;
		result.background = new ColorDrawable(color);
		return result;
	}
}
