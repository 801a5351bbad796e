/*
 * Builds the entry into the first welcome mode without the base hide/show pair. The planet, ufo
 * and next text start transparent. The planet grows and fades in through the returned set, which
 * waits 200 ms and then runs for 1000 ms with deceleration. The text and ufo are animated by a
 * separate set that has its own timing. That set starts on the planet tree's next layout pass, not
 * when the returned set is started.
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

public class NormalToFirst extends BaseChangeModePolicy<WelcomeView> {

    private static final String TAG = NormalToFirst.class.getSimpleName();

    private static final int ANIMATION_DURATION = 1000;
    private static final long ANIMATION_DELAY = 200;

    /**
     * These are fractions of view size: the text starts 1.5 heights below its place and the ufo
     * half its width to the right.
     */
    private static final float TEXT_OFFSET_COEF_POSITION = 1.5f;
    private static final float IMAGE_OFFSET_COEF_POSITION = 0.5f;
    private static final float END_ANGLE = 0f;
    private static final float START_ANGLE = -15f;
    private static final float START_OPACITY = 0.0f;
    private static final float END_OPACITY = 1.0f;
    private static final float START_SCALE = 0.8f;
    private static final float END_SCALE = 1.0f;


    @Override
    protected Animator createAnimator(WelcomeView view, EViewMode mode) {

        AnimatorSet set = new AnimatorSet();

        // Alpha is zeroed while the animator is built, so nothing shows at full opacity before its
        // fade-in begins.
        final View planet = view.getPlanet();
        planet.setAlpha(START_OPACITY);

        final View ufo = view.getUfo();
        ufo.setAlpha(START_OPACITY);

        final View textView = view.getNextTextView(mode);
        textView.setVisibility(View.VISIBLE);
        textView.setAlpha(START_OPACITY);


        final AnimatorSet animatePlanet = new AnimatorSet();
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(planet, View.SCALE_X, START_SCALE, END_SCALE);

        animatePlanet.play(scaleAnimator
        ).with(
                ObjectAnimator.ofFloat(planet, View.SCALE_Y, START_SCALE, END_SCALE)
        ).with(
                ObjectAnimator.ofFloat(planet, View.ALPHA, END_OPACITY));


        // Positions and sizes are read only after layout, so they are the laid-out values; the
        // listener removes itself so it runs once.
        planet.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        planet.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        final AnimatorSet animator = new AnimatorSet();
                        // For example, a 100 px tall text at y = 500 rises from 650 to 500, while
                        // an 80 px wide ufo at x = 40 slides from 80 to 40 and turns from -15 to 0
                        // degrees.
                        animator.play(
                                ObjectAnimator.ofFloat(textView, View.Y, textView.getY() + TEXT_OFFSET_COEF_POSITION * textView.getHeight(), textView.getY()

                                )
                        ).with(
                                ObjectAnimator.ofFloat(textView, View.ALPHA, END_OPACITY)
                        ).with(
                                ObjectAnimator.ofFloat(ufo, View.X, ufo.getX() + IMAGE_OFFSET_COEF_POSITION * ufo.getWidth(), ufo.getX())
                        ).with(
                                ObjectAnimator.ofFloat(ufo, View.ALPHA, END_OPACITY)
                        ).with(
                                ObjectAnimator.ofFloat(ufo, View.ROTATION, START_ANGLE, END_ANGLE)
                        );

                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }
                        });

                        // No duration is set on this set, so its animators keep the 300 ms
                        // ValueAnimator default; only the 200 ms delay and deceleration match the
                        // returned set.
                        animator.setStartDelay(ANIMATION_DELAY);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.start();
                    }
                });

        scaleAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });


        // The 1000 ms duration below is passed to each animator in the planet set, so the scale
        // and the fade each take 1000 ms.
        set.playTogether(
                animatePlanet
        );

        set.setStartDelay(ANIMATION_DELAY);
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new DecelerateInterpolator());

        return set;
    }
}
