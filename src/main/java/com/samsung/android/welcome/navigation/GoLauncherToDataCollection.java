/*
 * Keeps the base text transition and starts the view's welcome cue animation as the show animator
 * is built, which is during createAnimator, before the hide phase plays.
 */
package com.samsung.android.welcome.navigation;

import android.animation.AnimatorSet;

import com.samsung.android.welcome.view.WelcomeView;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class GoLauncherToDataCollection extends BaseWelcomeChangeMode {

    @Override
    protected AnimatorSet createShowAnimator(WelcomeView view, EViewMode toMode) {

        view.startWelcomeCueAnimation();

        return super.createShowAnimator(view, toMode);
    }
}
