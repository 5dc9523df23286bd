/*
 * Base for the colour-picker bars: the subclass supplies the gradient colours and the colour at
 * the value, and this view draws the track, places the thumb and turns a touch's x into a value.
 * setValue clamps the value to 0..maxValue, and the thumb's centre runs from radius to width minus
 * radius, so it stays inside the view. The listener hears only when the finger lifts; setColor
 * changes the base colour that subclasses read.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of colours with a round thumb. The value runs from 0 to the max value along the bar; the
 * thumb is filled with the colour at the value. The bar is built on a base colour (setColor).
 * Dragging moves the thumb and, when the finger lifts, tells the listener.
 */
public abstract class ColorSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    /**
     * Fixed at construction; the shown subclasses pass 360 and 100, the divisors in drawing and
     * touch handling.
     */
    private final int maxValue;

    private int value;

    /**
     * The base colour the bar is drawn from.
     */
    protected int color;

    private OnSkinChangeListener listener;

    protected ColorSeekBar(Context context, AttributeSet attrs, int maxValue, int color) {
        super(context, attrs);
        this.maxValue = maxValue;
        this.color = color;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    public final int getMaxValue() {
        return maxValue;
    }

    public final void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public final void setOnColorChangeListener(OnSkinChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour at the current value.
     */
    public abstract int getColor();

    /**
     * The colours of the bar from left to right.
     */
    protected abstract int[] getTrackColors();

    private float getRadius() {
        // The thumb radius is half the height minus 2dp, which leaves room for the 2dp white ring.
        // Example: 40px high at density 2 gives 20 - 4 = 16px.
        return getHeight() / 2f - getResources().getDisplayMetrics().density * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getRadius();
        float centerY = getHeight() / 2f;
        // The track is half as tall as the thumb and inset by the radius at both ends, so the
        // thumb centre's range matches the track.
        float trackHalf = radius / 2f;
        track.set(radius, centerY - trackHalf, getWidth() - radius, centerY + trackHalf);
        paint.setStyle(Paint.Style.FILL);
        // The gradient is built on every draw, since the size and the base colour can change
        // between draws.
        paint.setShader(new LinearGradient(track.left, 0, track.right, 0, getTrackColors(), null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(track, trackHalf, trackHalf, paint);
        // Cleared so the thumb is filled with a plain colour, not the gradient.
        paint.setShader(null);

        // Example: a 300px-wide view with a 16px radius has a track from 16 to 284; value 90 of
        // 360 gives x = 16 + 268 * 90 / 360 = 83.
        float x = track.left + track.width() * value / maxValue;
        paint.setColor(getColor());
        canvas.drawCircle(x, centerY, radius, paint);
        // Draws a white ring over the filled circle.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, centerY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getRadius();
        float width = getWidth() - radius * 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a pager around the bar from taking the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN has no break and continues here, so a tap moves the thumb too.
            case MotionEvent.ACTION_MOVE:
                // This is the drawing formula in reverse: x 83 gives (83 - 16) / 268 * 360 = 90.
                // Touches beyond the ends give values outside the range, which setValue clamps.
                setValue(Math.round((event.getX() - radius) / width * maxValue));
                break;
            case MotionEvent.ACTION_UP:
                setValue(Math.round((event.getX() - radius) / width * maxValue));
                // The colour is applied once per drag: applying it rebuilds the skin of every page.
                if (listener != null) {
                    listener.onColorChanged(this);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the gesture's later move and up events coming to this view.
        return true;
    }
}
