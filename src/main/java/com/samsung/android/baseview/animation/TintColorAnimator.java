/*
 * Animates the colour-filter tint of one ImageView and remembers the last applied colour, so the
 * next animation starts from it.
 */
package com.samsung.android.baseview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.ImageView;

public class TintColorAnimator {
    private ImageView mTarget;
    private int mCurrentTintColor;

    public TintColorAnimator(ImageView target) {
        // Starts from transparent when no current tint is given.
        this(target, Color.TRANSPARENT);
    }

    public TintColorAnimator(ImageView target, int current) {
        mTarget = target;
        mCurrentTintColor = current;
    }

    public Animator createAnimator(int targetColor) {
        return createAnimator(mCurrentTintColor, targetColor);
    }

    /**
     * ofArgb interpolates each ARGB channel separately. Every frame stores the colour, so a later
     * createAnimator(targetColor) starts from wherever this animation stopped, even partway
     * through.
     */
    public Animator createAnimator(int initColor, int targetColor) {
        ValueAnimator updateColor = ValueAnimator.ofArgb(initColor, targetColor);
        updateColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentTintColor = (int)animation.getAnimatedValue();
                mTarget.setColorFilter(mCurrentTintColor);
            }
        });
        return updateColor;
    }
}
