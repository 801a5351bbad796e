/*
 * Navigation policy between two dialogs that adds a vertical slide and a fade to the parent
 * policy's animator. Forward navigation first places the target view at a -200 offset, then slides
 * it to 0 while the source view fades out. Interrupt and Rollback reverse both effects. Back
 * navigation slides the source view to -200 while the target view fades in, and release puts the
 * source's offset and alpha back to their resting values afterward.
 */
package com.samsung.sgi.app.launcher.game.policy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.android.core.navigation.DefaultNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

public class DialogToDialogNavigationPolicy extends DefaultNavigationPolicy {
    private static final String TAG = DialogToDialogNavigationPolicy.class.getSimpleName();

    private static final float START_VALUE_ALPHA = 1;
    private static final float END_VALUE_ALPHA = 0;

    private static final float START_VALUE_TRANSLATION = -200;
    private static final float END_VALUE_TRANSLATION = 0;


    @NonNull
    @Override
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction directionKey, long duration) {
        Animator superAnim = super.getAnimator(initAction, directionKey, duration);

        // anim1 animates a translation and anim2 an alpha. Both are set only for the action pairs
        // listed below.
        ObjectAnimator anim1 = null;
        ObjectAnimator anim2 = null;

        final Property<View, Float> translationY = View.TRANSLATION_Y;
        final Property<View, Float> alpha = View.ALPHA;

        if (initAction == ENavigatorAction.Forward) {
            // 초기 forward.
            if (directionKey == ENavigatorAction.Forward) {
                anim1 = ObjectAnimator.ofFloat(getTo(), translationY, END_VALUE_TRANSLATION);
                anim2 = ObjectAnimator.ofFloat(getFrom(), alpha, 0);
            } else if (directionKey == ENavigatorAction.Interrupt) {
                anim1 = ObjectAnimator.ofFloat(getTo(), translationY, START_VALUE_TRANSLATION);
                anim2 = ObjectAnimator.ofFloat(getFrom(), alpha, START_VALUE_ALPHA);
            } else if (directionKey == ENavigatorAction.Rollback) {
                anim1 = ObjectAnimator.ofFloat(getTo(), translationY, START_VALUE_TRANSLATION);
                anim2 = ObjectAnimator.ofFloat(getFrom(), alpha, START_VALUE_ALPHA);
            }
        } else if (initAction == ENavigatorAction.Back) {
            // 초기 backward.
            if (directionKey == ENavigatorAction.Back) {
                anim1 = ObjectAnimator.ofFloat(getFrom(), translationY, START_VALUE_TRANSLATION);
                anim2 = ObjectAnimator.ofFloat(getTo(), alpha, START_VALUE_ALPHA);
            } else if (directionKey == ENavigatorAction.Rollback) {
                anim1 = ObjectAnimator.ofFloat(getFrom(), translationY, END_VALUE_TRANSLATION);
                anim2 = ObjectAnimator.ofFloat(getTo(), alpha, END_VALUE_ALPHA);
            }
        }

        // Any other pair of actions, for example Back with Interrupt, leaves anim1 null and ends
        // here. When anim1 is set, anim2 is set too.
        if (anim1 == null) {
            throw new IllegalStateException("must be not null");
        }

        AnimatorSet set = new AnimatorSet();
        // Runs the parent's animation in parallel with the slide and the fade. setDuration gives
        // every child the same length.
        set.playTogether(superAnim, anim2, anim1);
        set.setDuration(duration);
        return set;
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> navigateModel) {
        // Forward navigation starts the target at -200 so that the forward animator can slide it
        // down to 0.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setTranslationY(START_VALUE_TRANSLATION);
        }
    }

    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> navigateModel) {
        super.prepareSimple(navigateModel);
    }

    @Override
    public void completeImmediately() {
        // Jumps the target straight to its resting offset, the same end state a finished forward
        // slide reaches; the source's alpha is left as it is.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setTranslationY(END_VALUE_TRANSLATION);
        }
    }

    @Override
    public void setProgress(float aProgress) {
        throw new IllegalAccessError("implement");
    }

    @Override
    public void release() {
        // A backward animation leaves the source at -200 and may also change its alpha, so both
        // are reset before the parent releases.
        if (getInitAction() == ENavigatorAction.Back) {
            getFrom().setTranslationY(0);
            getFrom().setAlpha(1);
        }

        super.release();
    }
}
