/*
 * Loads three frame drawables and keeps a SlideTask built around this view posted on the view's
 * message queue while the view is attached. frames and index are package-visible, so other classes
 * in the package can reach them.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisario.music.R;

public class SlideImageRaw extends ImageView {

	/**
	 * loadFrames indexes frameIds by this array's length, so the two arrays must stay the same
	 * size.
	 */
	Drawable[] frames = new Drawable[3];
	private int[] frameIds = new int[] { R.drawable.slidetoimg_no_chosen, R.drawable.slidetoimg_half_chosen, R.drawable.slidetoimg_chosen };

	private Runnable slideTask = new SlideTask(this);

	int index;

	public SlideImageRaw(Context context) {
		super(context);
		loadFrames();
	}

	public SlideImageRaw(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadFrames();
	}

	public SlideImageRaw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadFrames();
	}

	public SlideImageRaw(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		loadFrames();
	}

	/**
	 * Every constructor calls this, so frames is filled whichever constructor inflation uses.
	 */
	private void loadFrames() {
		for (int i = 0; i < frames.length; i++)
			frames[i] = getResources().getDrawable(frameIds[i]);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(slideTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the pending task on detach stops it from running against a view that is no
		// longer in a window.
		removeCallbacks(slideTask);
	}
}
