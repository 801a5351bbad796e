/*
 * Factory methods that return unstarted ValueAnimators, each writing every animated value straight
 * into one view property, layout parameter or padding. Callers set the duration and interpolator
 * and start them, often combining them in an AnimatorSet. Nothing here cancels earlier animators
 * on the same property.
 */
package com.samsung.android.baseview.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnimUtils {
    /**
     * Sets each frame's Float as alpha with no clamping, so values outside 0 to 1 go straight to
     * setAlpha.
     */
    public static Animator getAlphaAnimator(final View target, float start, float end) {
        ValueAnimator updateAlpha = ValueAnimator.ofFloat(start, end);
        updateAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        return updateAlpha;
    }

    /**
     * Scaling happens about the view's pivot, which by default is its centre.
     */
    public static Animator getScaleAnimatorX(final View target, float start, float end) {
        ValueAnimator updateScale = ValueAnimator.ofFloat(start, end);
        updateScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setScaleX((Float) animation.getAnimatedValue());
            }
        });
        return updateScale;
    }

    public static Animator getScaleAnimatorY(final View target, float start, float end) {
        ValueAnimator updateScale = ValueAnimator.ofFloat(start, end);
        updateScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        return updateScale;
    }

    /**
     * Puts the X and Y scale animators in one set so both run in step. A duration set on the
     * returned set applies to both.
     */
    public static Animator getScaleAnimator(final View target, PointF start, PointF end) {
        Animator scale;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(getScaleAnimatorX(target, start.x, end.x)
                , getScaleAnimatorY(target, start.y, end.y));
        scale = animatorSet;
        return scale;
    }

    /**
     * The target's layout params must be MarginLayoutParams, or the cast throws. requestLayout is
     * needed because changing a field of the params does not re-run layout by itself.
     */
    public static Animator getTopMarginAnimator(final View target, int start, int end) {
        ValueAnimator updateTopMargin = ValueAnimator.ofInt(start, end);
        updateTopMargin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                lp.topMargin = (Integer) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        return updateTopMargin;
    }

    /**
     * Unlike the top-margin version, this casts to FrameLayout.LayoutParams, so the target's
     * params must be of that type.
     */
    public static Animator getLeftMarginAnimator(final View target, int start, int end) {
        ValueAnimator updateLeftMargin = ValueAnimator.ofInt(start, end);
        updateLeftMargin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();
                lp.leftMargin = (Integer) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        return updateLeftMargin;
    }

    /**
     * Writes the width in pixels into the layout params on every frame. Because start and end are
     * plain ints, special values such as MATCH_PARENT (-1) would be interpolated as ordinary
     * numbers.
     */
    public static Animator getWidthAnimator(final View target, int start, int end) {
        ValueAnimator updateLeftMargin = ValueAnimator.ofInt(start, end);
        updateLeftMargin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                lp.width = (Integer) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        return updateLeftMargin;
    }

    /**
     * Works like the width animator, but for height.
     */
    public static Animator getHeightAnimator(final View target, int start, int end) {
        ValueAnimator updateLeftMargin = ValueAnimator.ofInt(start, end);
        updateLeftMargin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        return updateLeftMargin;
    }

    /**
     * Applies the same value to left and right padding on every frame and keeps the current top
     * and bottom padding.
     */
    public static Animator getHorizontalPaddingAnimator(final View target, int start, int end) {
        ValueAnimator updateLeftRightPadding = ValueAnimator.ofInt(start, end);
        updateLeftRightPadding.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer v = (Integer) animation.getAnimatedValue();
                target.setPadding(v, target.getPaddingTop(), v, target.getPaddingBottom());
            }
        });
        return updateLeftRightPadding;
    }

}
