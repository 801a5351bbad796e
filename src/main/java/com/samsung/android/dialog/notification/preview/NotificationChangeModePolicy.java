/*
 * Builds the transition played when the notification dialog switches between All and Game modes.
 * Three animators run together, each making one forward pass and one reverse pass: the list fades
 * out, the header slides up off the top and the list slides right, then all three return. At the
 * turning point the repeat callback asks the injected updater to rebuild the model for the new
 * mode, so the content swap happens while the list is hidden.
 */
package com.samsung.android.dialog.notification.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.baseview.animation.IAnimationModelUpdater;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.dialog.compnent.view.BaseViewDialog;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

import java.util.ArrayList;
import java.util.List;

public class NotificationChangeModePolicy extends BaseChangeModePolicy<BaseViewDialog> {
    private final static String TAG = NotificationChangeModePolicy.class.getSimpleName();
    /**
     * Receives updateModel at the animation midpoint; it is set to null when the fade animator
     * ends.
     */
    private IAnimationModelUpdater mUpdater;

    public NotificationChangeModePolicy(IAnimationModelUpdater updater) {
        mUpdater = updater;
    }

    @Override
    protected Animator createAnimator(BaseViewDialog view, EViewMode mode) {
        // Only All and Game get an animation; any other mode yields null.
        switch (mode) {
            case All:
            case Game:
                return getPopupAnimator(view, mode);
            default:
                return null;
        }
    }

    private Animator getPopupAnimator(BaseViewDialog view, final EViewMode mode) {
        List<Animator> animators = new ArrayList<>();

        // With a single target value the fade runs from the list's current alpha down to 0, and
        // the reverse repeat brings it back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view.getRecyclerView(), View.ALPHA, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mUpdater = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mUpdater.updateModel(mode);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // With a repeat count of 1 this fires once, at the halfway point when the list is
                // fully transparent, so the model swap is not seen.
                mUpdater.updateModel(mode);
            }
        });
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        final int start = view.getHeader().getTop();
        // The end value is the negative of the header's bottom edge: top 0 and height 120 give 0
        // to -120, which as a top margin lifts the header fully above its parent.
        int end = ((view.getHeader().getMeasuredHeight() + start) * -1);
        ValueAnimator animatorHeaderUp = ValueAnimator.ofInt(start, end);
        animatorHeaderUp.setRepeatCount(1);
        animatorHeaderUp.setRepeatMode(ValueAnimator.REVERSE);
        animatorHeaderUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getHeader().getLayoutParams();
                layoutParams.topMargin = value;
                view.getHeader().setLayoutParams(layoutParams);
            }
        });

        final int startViewWich = view.getRecyclerView().getLeft();
        // Shifting the left margin by the measured width moves the list one full width to the
        // right: left 0 and width 1080 animate 0 to 1080 and back.
        int endViewWich = (view.getRecyclerView().getMeasuredWidth() + startViewWich);
        ValueAnimator animatorWich = ValueAnimator.ofInt(startViewWich, endViewWich);
        animatorWich.setRepeatCount(1);
        animatorWich.setRepeatMode(ValueAnimator.REVERSE);
        animatorWich.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getRecyclerView().getLayoutParams();
                layoutParams.leftMargin = value;
                view.getRecyclerView().setLayoutParams(layoutParams);
            }
        });


        animators.add(animator);
        animators.add(animatorHeaderUp);
        animators.add(animatorWich);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration is applied to each child, so with one reverse repeat each child runs
        // 500 ms in total.
        animatorSet.setDuration(250);
        animatorSet.playTogether(animators);
        return animatorSet;
    }
}
