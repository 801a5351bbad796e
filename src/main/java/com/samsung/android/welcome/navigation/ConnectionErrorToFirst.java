/*
 * Adds the ufo to the base text transition. It fades out with the old text, the view is switched
 * to solid once the hide phase ends, and the ufo fades back in with the new text.
 */
package com.samsung.android.welcome.navigation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.samsung.android.welcome.view.WelcomeView;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class ConnectionErrorToFirst extends BaseWelcomeChangeMode {
    private static final float HIDE_END_OPACITY = 0.0f;
    private static final float SHOW_END_OPACITY = 1.0f;

    @Override
    protected AnimatorSet createHideAnimator(final WelcomeView view) {
        AnimatorSet animatorSet = super.createHideAnimator(view);

        View imageView = view.getUfo();
        animatorSet.play(
                ObjectAnimator.ofFloat(imageView, View.ALPHA, HIDE_END_OPACITY));

        // The flag changes between the two phases because the base plays them in sequence. Android
        // also calls onAnimationEnd after a cancel, so the flag is set in that case too.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setSolid(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return animatorSet;
    }

    @Override
    protected AnimatorSet createShowAnimator(WelcomeView view, EViewMode toMode) {
        AnimatorSet animatorSet = super.createShowAnimator(view, toMode);

        View imageView = view.getUfo();
        // With one value, the fade starts from the ufo's alpha at start time, which is 0 after the
        // hide.
        animatorSet.play(ObjectAnimator.ofFloat(imageView, View.ALPHA, SHOW_END_OPACITY));
        return animatorSet;
    }
}
