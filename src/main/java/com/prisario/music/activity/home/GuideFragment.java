/*
 * Shows a guide screen whose two images slide back and forth while the fragment is resumed.
 * Tapping the start button closes the screen. On tablets the images become squares sized from the
 * screen width and slide sideways. On other screens they keep their layout size and slide
 * vertically. onResume starts the animations and onPause clears them, so they do not run while the
 * fragment is paused.
 */
package com.prisario.music.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment2;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class GuideFragment extends BaseFragment2 implements View.OnClickListener {
    private View leftImage;
    private View rightImage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guide, null);
        // Touch handling on the whole view goes to GuideTouchListener, which is given this
        // fragment.
        v.setOnTouchListener(new GuideTouchListener(this));
        leftImage = v.findViewById(R.id.left_image_view);
        rightImage = v.findViewById(R.id.right_image_view);

        if (ScreenUtil.isTablet(activity)) {
            // Example: a 1000 px wide screen gives 200 px squares, each with a 4 dp margin on
            // every side.
            int size = ScreenUtil.getScreenWidth(activity) / 5;
            int margin = DensityUtil.dip2px(activity, 4);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            leftImage.setLayoutParams(params);
            // A fresh params object for the second view, so the two views do not hold the same
            // instance.
            params = new LinearLayout.LayoutParams(size, size);
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            rightImage.setLayoutParams(params);
        }

        v.findViewById(R.id.guide_start_button).setOnClickListener(this);
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any animation left on the images is cleared before the new ones are built.
        leftImage.clearAnimation();
        rightImage.clearAnimation();
        if (ScreenUtil.isTablet(activity)) {
            // Moves its view left by its own width (x from 0 to -1 relative to itself) with no
            // vertical travel. A repeat count of -1 repeats it without end; each pass takes 1500
            // ms, after a 2000 ms start offset.
            TranslateAnimation leftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            leftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            leftAnimation.setRepeatCount(-1);
            leftAnimation.setDuration(1500);
            leftAnimation.setStartOffset(2000);

            TranslateAnimation rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rightAnimation.setDuration(1500);
            rightAnimation.setRepeatCount(-1);
            rightAnimation.setStartOffset(2000);

            // The animations are crossed over: the left image gets the rightward slide and the
            // right image the leftward one.
            leftImage.startAnimation(rightAnimation);
            rightImage.startAnimation(leftAnimation);
        } else {
            // Vertical variant: moves its view up by its own height, with the same timing as the
            // tablet case.
            TranslateAnimation topAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, -1.0F);
            topAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            topAnimation.setRepeatCount(-1);
            topAnimation.setDuration(1500);
            topAnimation.setStartOffset(2000);

            TranslateAnimation bottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F);
            bottomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            bottomAnimation.setDuration(1500);
            bottomAnimation.setRepeatCount(-1);
            bottomAnimation.setStartOffset(2000);

            // Crossed over again: the left image slides down and the right image slides up.
            leftImage.startAnimation(bottomAnimation);
            rightImage.startAnimation(topAnimation);
        }
    }

    @Override
    public final void onPause() {
        // Stops the endless animations before the fragment pauses.
        leftImage.clearAnimation();
        rightImage.clearAnimation();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Only the start button is given this listener, so any click here closes the guide.
        goBack();
    }
}
