/*
 * Adds a vertical slide of a dialog to its parent policy's game-to-blur transition and plays both
 * animations together. The dialog is the destination view on Forward and the source view on Back,
 * and it moves between a translation of -200 (above its place) and 0. prepare shows it and lifts
 * it to -200 unless simple animation mode is on, while completeImmediately and release put it back
 * at 0.
 */
package com.samsung.sgi.app.launcher.game.policy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

public class SceneToDialogNavigationPolicy extends GameToBlurNavigationPolicy {
    private static final String TAG = SceneToDialogNavigationPolicy.class.getSimpleName();
    private static final float DEFAULT_START_VALUE = -200;
    private static final float DEFAULT_END_VALUE = 0;

    @Override
    @NonNull
    protected Animator getAnimator(final ENavigatorAction initAction, final ENavigatorAction finishAction, long duration) {

        // The parent's animator is kept and played alongside the dialog slide.
        Animator gameToBlur = super.getAnimator(initAction, finishAction, duration);

        ObjectAnimator dialogAnimation = null;

        AnimatorSet animatorSet = new AnimatorSet();

        Property<View, Float> yProperty = View.TRANSLATION_Y;
        Property<View, Float> alphaProperty = View.ALPHA;
        // Each ObjectAnimator gets only an end value, so the slide starts from the dialog's
        // current translation. Forward finishing Forward slides down to 0, and Interrupt or
        // Rollback slide back up to -200. Back finishing Back slides up to -200, and Rollback
        // slides down to 0.
        if (initAction == ENavigatorAction.Forward) {
            if (finishAction == ENavigatorAction.Forward) {
                dialogAnimation = ObjectAnimator.ofFloat(getTo(), yProperty, DEFAULT_END_VALUE);
            } else if (finishAction == ENavigatorAction.Interrupt) {
                dialogAnimation = ObjectAnimator.ofFloat(getTo(), yProperty, DEFAULT_START_VALUE);
            } else if (finishAction == ENavigatorAction.Rollback) {
                dialogAnimation = ObjectAnimator.ofFloat(getTo(), yProperty, DEFAULT_START_VALUE);
            }
        } else if (initAction == ENavigatorAction.Back) {
            if (finishAction == ENavigatorAction.Back) {
                dialogAnimation = ObjectAnimator.ofFloat(getFrom(), yProperty, DEFAULT_START_VALUE);
            } else if (finishAction == ENavigatorAction.Rollback) {
                dialogAnimation = ObjectAnimator.ofFloat(getFrom(), yProperty, DEFAULT_END_VALUE);
            }
        }
        animatorSet.playTogether(dialogAnimation, gameToBlur);

        return animatorSet;
    }

    @Override
    public void setProgress(float aValue) {
        throw new IllegalAccessError("implement");
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> navigateModel) {
        super.prepare(navigateModel);
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setVisibility(View.VISIBLE);
            // In simple animation mode the dialog keeps its current translation.
            if (!isSimpleAnimationMode()) {
                getTo().setTranslationY(DEFAULT_START_VALUE);
            }
        }
    }

    @Override
    public void completeImmediately() {
        // Only Forward brings the dialog in, and its final state is opaque at translation 0.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setAlpha(1.f);
            getTo().setTranslationY(0);
        }
    }

    @Override
    public void release() {
        // Back leaves the dialog slid up, so its translation is reset before the parent releases.
        if (getInitAction() == ENavigatorAction.Back) {
            getFrom().setTranslationY(0);
        }
        super.release();
    }
}
