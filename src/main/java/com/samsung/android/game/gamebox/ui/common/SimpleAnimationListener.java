package com.samsung.android.game.gamebox.ui.common;

import android.view.animation.Animation;

/**
 * No-op AnimationListener; subclasses override only the callbacks they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
