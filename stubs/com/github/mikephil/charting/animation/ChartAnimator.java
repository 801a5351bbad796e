// Stand-in for MPAndroidChart 2.x ChartAnimator (not rebuilt here): the x and y reveal phases of a chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateX(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = Easing.ease(easing, animation.getAnimatedFraction());
                mListener.onAnimationUpdate(animation);
            }
        });
        mPhaseX = 0f;
        animator.start();
    }

    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = Easing.ease(easing, animation.getAnimatedFraction());
                mListener.onAnimationUpdate(animation);
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
