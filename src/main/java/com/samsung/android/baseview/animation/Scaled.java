/*
 * Binding adapter for "scaledVisibility" that grows or shrinks a view's X and Y scale together
 * over 250 ms. It shares BaseAnimation's pending-visibility tag and hides the view after a shrink
 * that was not interrupted.
 */
package com.samsung.android.baseview.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.databinding.BindingAdapter;
import android.view.View;

public class Scaled {
    private static final String TAG = Scaled.class.getSimpleName();
    private static final int ANIMATION_DURATION = 250;

    @BindingAdapter("scaledVisibility")
    public static void setScaled(final View view, final boolean newVisibility) {
        if (BaseAnimation.isSetEqualValue(view, newVisibility)) {
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        float endScale = newVisibility ? 1 : 0;
        // If the view already sits at the end scale, it animates from the opposite end instead;
        // for example, showing a GONE view whose scale is 1 starts from 0. Otherwise it resumes
        // from the current scale X, which Y also uses.
        float startScale = (Math.abs(view.getScaleX() - endScale) <= 0) ? 1 - endScale :  view.getScaleX();

        ObjectAnimator scaledX = ObjectAnimator.ofFloat(view, View.SCALE_X, startScale, endScale);
        scaledX.setAutoCancel(true);
        scaledX.setDuration(ANIMATION_DURATION);
        // Only the X animator carries this listener, so it alone manages the tag and the final
        // GONE.
        scaledX.addListener(new AnimatorListenerAdapter() {
            private boolean isCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                BaseAnimation.onAnimationBegin(view, newVisibility);
                isCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BaseAnimation.onAnimationFinish(view);
                if (!isCanceled && !newVisibility) {
                    view.setVisibility(View.GONE);
                }
            }
        });

        ObjectAnimator scaledY = ObjectAnimator.ofFloat(view, View.SCALE_Y, startScale, endScale);
        scaledY.setAutoCancel(true);
        scaledY.setDuration(ANIMATION_DURATION);
        scaledX.start();
        scaledY.start();
    }
}
