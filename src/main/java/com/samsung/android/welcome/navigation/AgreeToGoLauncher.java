/*
 * Extends the base text swap with more motion: the hide phase also fades, tilts and slides the ufo
 * left and fades the planet, and the show phase reveals the box and then its light. Both methods
 * add animators to the sets the base class returns, and the base class plays hide, then show.
 */
package com.samsung.android.welcome.navigation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.samsung.android.welcome.view.WelcomeView;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class AgreeToGoLauncher extends BaseWelcomeChangeMode {
    private static final float IMAGE_OFFSET_COEF_POSITION = 0.5f;
    private static final float END_ANGLE = 15f;
    private static final float HIDE_END_OPACITY = 0.0f;
    private static final float SHOW_END_OPACITY = 1.0f;
    private static final float SHOW_START_OPACITY = 0.0f;


    @Override
    protected AnimatorSet createHideAnimator(WelcomeView view) {
        AnimatorSet animatorSet = super.createHideAnimator(view);

        View imageView = view.getUfo();
        View planetView = view.getPlanet();

        // All four start together. The X target is fixed here from the ufo's current x and width;
        // for example, a 200 px wide ufo at x = 100 ends at x = 0.
        animatorSet.play(
                ObjectAnimator.ofFloat(imageView, View.ALPHA, HIDE_END_OPACITY)
        ).with(
                ObjectAnimator.ofFloat(imageView, View.ROTATION, END_ANGLE)
        ).with(
                ObjectAnimator.ofFloat(imageView, View.X, imageView.getX() - IMAGE_OFFSET_COEF_POSITION * imageView.getWidth())
        ).with(
                ObjectAnimator.ofFloat(planetView, View.ALPHA, HIDE_END_OPACITY));


        return animatorSet;
    }

    @Override
    protected AnimatorSet createShowAnimator(WelcomeView view, EViewMode toMode) {
        AnimatorSet animatorSet = super.createShowAnimator(view, toMode);

        // The box is made visible and transparent while the animator is built, before the hide
        // phase runs, so it appears only through its fade-in.
        View boxView = view.getBox();
        boxView.setVisibility(View.VISIBLE);
        boxView.setAlpha(SHOW_START_OPACITY);

        View boxViewLight = view.getBoxLight();
        boxViewLight.setVisibility(View.VISIBLE);
        boxViewLight.setAlpha(SHOW_START_OPACITY);

        // The box rises from half its height below into place as it fades in; before() starts the
        // light's fade only when the box's fade ends.
        animatorSet.play(
                ObjectAnimator.ofFloat(boxView, View.ALPHA, SHOW_END_OPACITY)
        ).with(
                ObjectAnimator.ofFloat(boxView, View.Y, boxView.getY() + IMAGE_OFFSET_COEF_POSITION * boxView.getHeight(), boxView.getY())
        ).before(
                ObjectAnimator.ofFloat(boxViewLight, View.ALPHA, SHOW_END_OPACITY)
        );

        return animatorSet;
    }
}
