/*
 * Defines the default mode change for the welcome screen: the current text slides down and fades
 * out, then the next mode's text fades in. Both phases are played in sequence under one 400 ms
 * decelerating set. Subclasses override the hide and show builders, call super and add their own
 * animators to the sets that come back. An optional second text view is revealed and slid in after
 * layout, once the show phase starts.
 */
package com.samsung.android.welcome.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.welcome.view.WelcomeView;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class BaseWelcomeChangeMode extends BaseChangeModePolicy<WelcomeView> {

    private static final String TAG = BaseWelcomeChangeMode.class.getSimpleName();
    private static final int ANIMATION_DURATION = 400; //ms

    protected static final float POSITION_OFFSET_COEF = 1.5f;
    private static final float HIDE_END_OPACITY = 0.0f;
    private static final float SHOW_END_OPACITY = 1.0f;
    private static final float SHOW_START_OPACITY = 0.0f;


    @Override
    protected Animator createAnimator(WelcomeView view, EViewMode mode) {
        AnimatorSet set = new AnimatorSet();

        AnimatorSet showAnimation = createShowAnimator(view, mode);

        final View nextTextView = view.getNextTextView(); // could be null in some modes!
        // It is hidden now and made visible only in the layout callback, so it never shows at its
        // final place before the slide.
        if (nextTextView != null) {
            nextTextView.setVisibility(View.INVISIBLE);

            showAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // The listener waits for the next layout pass so getY() gives the laid-out
                    // position, and it removes itself so later layouts don't restart the slide.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    nextTextView.setVisibility(View.VISIBLE);
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    // Slides from 1.5 times its y to its y, so y = 400 starts at
                                    // 600 and y = 0 gives no movement. The parent's timing is
                                    // copied because this animator is started on its own, outside
                                    // the set.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                                            nextTextView, View.Y, nextTextView.getY() * POSITION_OFFSET_COEF, nextTextView.getY());
                                    animator.setDuration(set.getDuration()).setInterpolator(set.getInterpolator());
                                    animator.setStartDelay(set.getStartDelay());
                                    animator.start();
                                }
                            });
                }
            });
        }

        // createShowAnimator already ran above, so any view setup it does happens when
        // createAnimator is called, not when the show phase begins.
        set.playSequentially(
                createHideAnimator(view),
                showAnimation
        );

        // AnimatorSet applies this duration and the interpolator to each child, so hide and show
        // each take 400 ms, about 800 ms in all.
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new DecelerateInterpolator());

        return set;
    }

    protected AnimatorSet createHideAnimator(WelcomeView view) {
        AnimatorSet animatorSet = new AnimatorSet();

        View textView = view.getCurrentTextView();

        // The target is 1.5 times the current y, read now; a text at y = 200 moves to 300.
        animatorSet.play(
                ObjectAnimator.ofFloat(textView, View.Y, textView.getY() * POSITION_OFFSET_COEF)
        ).with(
                ObjectAnimator.ofFloat(textView, View.ALPHA, HIDE_END_OPACITY));

        return animatorSet;
    }

    protected AnimatorSet createShowAnimator(WelcomeView view, EViewMode toMode) {
        AnimatorSet animatorSet = new AnimatorSet();


        View textView = view.getNextTextView(toMode);
        textView.setVisibility(View.VISIBLE);
        textView.setAlpha(SHOW_START_OPACITY);

        animatorSet.play(
                ObjectAnimator.ofFloat(textView, View.ALPHA, SHOW_END_OPACITY));

        return animatorSet;
    }

}
