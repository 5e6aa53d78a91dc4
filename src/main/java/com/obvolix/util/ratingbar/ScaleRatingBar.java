/*
 * Animates stars that light up when the rating rises: onRatingChanged records the range of
 * affected star indices and runs a 300ms overshoot animator from 0.6 to 1, invalidating each
 * frame, and getStarScale returns that scale for indices in the range while the animator runs and
 * 1 otherwise.
 */
package com.obvolix.util.ratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

/**
 * 带缩放动画的星级评分：评分变化时，新点亮的星从小弹到正常大小
 */
public class ScaleRatingBar extends RatingBar {

    private static final long ANIM_DURATION = 300;
    private static final float START_SCALE = 0.6f;

    /** 正在做动画的星：[from, to) 区间内的下标 */
    private int mAnimFrom = -1;
    private int mAnimTo = -1;
    private float mAnimScale = 1f;
    private ValueAnimator mAnimator;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRatingChanged(float oldRating, float newRating) {
        // Lower ratings skip the animation; equal ones never reach this hook.
        if (newRating <= oldRating) {
            return;
        }
        if (mAnimator != null) {
            // Cancelling first means a quick second rise restarts from 0.6 with the new range.
            mAnimator.cancel();
        }
        // Range example: old 2, new 4 animates indices 2 and 3; old 1.5, new 3 animates 1 and 2,
        // so the half-filled star pops too.
        mAnimFrom = (int) Math.floor(oldRating);
        mAnimTo = (int) Math.ceil(newRating);
        mAnimator = ValueAnimator.ofFloat(START_SCALE, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        // Overshoot pushes the scale briefly above 1 before it settles.
        mAnimator.setInterpolator(new OvershootInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAnimScale = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected float getStarScale(int index) {
        // After the animator ends isRunning is false, so stars fall back to 1 even though the
        // range fields keep their last values.
        if (mAnimator != null && mAnimator.isRunning() && index >= mAnimFrom && index < mAnimTo) {
            return mAnimScale;
        }
        return 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it does not keep invalidating a detached view.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
