/*
 * Draws a translucent circle sized to the smaller side of the view, with an add icon and a label
 * stacked below its centre. onSizeChanged computes the radius, icon bounds and label baseline, and
 * onDraw only reads them, so nothing is placed correctly before the first size pass. In edit mode
 * the icon and label stay null, and only the circle is drawn.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.R;
import com.lb.library.DensityUtil;

public class SkinAddView extends View {

	private Paint textPaint;

	private Drawable icon;

	private Rect iconBounds;

	private String label;

	private float textY;

	private float radius;

	public SkinAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconBounds = new Rect();

		if (!isInEditMode()) {
			icon = getResources().getDrawable(R.drawable.drawable_control_add);
			label = getResources().getString(R.string.add_theme);
		}

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(DensityUtil.dp2px(getContext(), 12f));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle and the text share one paint, so its colour is set before each use; alpha
		// 0x66 is 102 of 255, about 40%.
		textPaint.setColor(0x66FFFFFF);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, textPaint);

		if (icon != null) {
			icon.setBounds(iconBounds);
			icon.draw(canvas);
		}

		if (label != null) {

			textPaint.setColor(Color.WHITE);
			canvas.drawText(label, getWidth() / 2, textY, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This is integer division, so a 101x81 view gives a radius of 81/2 = 40.
		radius = Math.min(w, h) / 2;

		int iconSize = DensityUtil.dp2px(getContext(), 30f);
		iconBounds.set(0, 0, iconSize, iconSize);
		// Example: a 60px icon in a 200x200 view gives radius 100, left 70, and top (int)(12.858 +
		// 40) = 52.
		iconBounds.offsetTo((w - iconSize) / 2, (int) (iconSize * 0.2143f + (radius - iconSize)));

		// The y passed in sits 4dp below the icon plus half the text size, so the label clears the
		// icon.
		textY = DensityUtil.getTextBaseline(textPaint,
				iconBounds.bottom + textPaint.getTextSize() / 2f + DensityUtil.dp2px(getContext(), 4f));
	}
}
