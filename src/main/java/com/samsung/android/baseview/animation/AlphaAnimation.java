/*
 * Binding adapter for "animatedVisibility" that fades a view in or out over two seconds. It uses
 * BaseAnimation's tag to skip repeated requests and sets the view GONE after a fade-out that was
 * not interrupted.
 */
package com.samsung.android.baseview.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.databinding.BindingAdapter;
import android.view.View;

public class AlphaAnimation {
    private static final String TAG = AlphaAnimation.class.getSimpleName();
    private static final int ANIMATION_DURATION = 2000;

    @BindingAdapter("animatedVisibility")
    public static void setVisibility(final View view, final boolean newVisibility) {
        if (BaseAnimation.isSetEqualValue(view, newVisibility)) {
            return;
        }

        // A GONE or INVISIBLE view has to be made visible for a fade-in to show at all.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        float endAlpha = newVisibility ? 1F : 0F;
        // Starting from the current alpha lets a reversed fade continue from where the previous
        // one stopped. autoCancel stops any earlier alpha animator on the same view.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), endAlpha);
        alpha.setAutoCancel(true);
        alpha.setDuration(ANIMATION_DURATION);
        alpha.addListener(new AnimatorListenerAdapter() {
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

            // This also runs after a cancel, so the pending tag is cleared either way, but only a
            // completed fade-out hides the view.
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseAnimation.onAnimationFinish(view);
                if (!isCanceled && !newVisibility) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        alpha.start();
    }
}
