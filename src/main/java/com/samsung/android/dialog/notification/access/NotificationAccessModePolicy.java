/*
 * Supplies the mode-change animation for the access dialog: a pulse that fades the view's alpha
 * toward 0.7 and back, 200 ms each way.
 */
package com.samsung.android.dialog.notification.access;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class NotificationAccessModePolicy extends BaseChangeModePolicy<NotificationAccessDialog> {
    private static final int DURATION = 200;

    @Override
    protected Animator createAnimator(NotificationAccessDialog view, EViewMode mode)
    {
        // With a single value, the animator runs from the view's current alpha to 0.7.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.7f);
        animator.setDuration(DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // One reverse repeat plays the fade back, so the pulse lasts 400 ms in total and ends at
        // the starting alpha.
        animator.setRepeatCount(1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        return animatorSet;
    }
}
