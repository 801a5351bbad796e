/*
 * Default transition that fades a single view: on Forward the incoming view fades in, and on Back
 * the outgoing view fades out. prepare hides the incoming view for Forward, setProgress maps
 * gesture progress straight onto that one view's alpha, and the animators built here either finish
 * or undo the fade.
 */
package com.samsung.android.core.navigation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

public class DefaultNavigationPolicy extends BaseNavigationPolicy {


    @NonNull
    @Override
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction action, long duration) {
        Animator resultPartAnimator = createAnimator(initAction, action, duration);
        return resultPartAnimator;
    }

    /**
     * Interrupt and Rollback after Forward both fade the incoming view back out; pairs not handled
     * below, such as Back with Interrupt, throw IllegalStateException.
     */
    private Animator createAnimator(ENavigatorAction init, ENavigatorAction action, long duration) {
        ObjectAnimator result = null;
        Property<View, Float> property = View.ALPHA;
        if (init == ENavigatorAction.Forward) {

            if (action == ENavigatorAction.Forward) {
                result = ObjectAnimator.ofFloat(getTo(), property, 1f);
            } else if (action == ENavigatorAction.Interrupt) {
                result = ObjectAnimator.ofFloat(getTo(), property, 0f);
            } else if (action == ENavigatorAction.Rollback) {
                result = ObjectAnimator.ofFloat(getTo(), property, 0f);
            }
        } else if (init == ENavigatorAction.Back) {
            if (action == ENavigatorAction.Back) {
                result = ObjectAnimator.ofFloat(getFrom(), property, 0f);

            } else if (action == ENavigatorAction.Rollback) {
                result = ObjectAnimator.ofFloat(getFrom(), property, 1f);
            }
        }
        if (result == null) {
            throw new IllegalStateException("must be not null");
        }

        result.setDuration(duration);
        return result;
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> navigateModel) {
        // Back leaves both views as they are, since only the outgoing view's alpha is animated.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setAlpha(0f);
        }
    }

    @Override
    public void completeImmediately() {
        // On Back, the outgoing view's alpha is left unchanged; the incoming one is shown again
        // when prepareSimple hid it.
        if (getInitAction() == ENavigatorAction.Forward || isSimpleAnimationMode()) {
            getTo().setAlpha(1f);
        }
    }

    @Override
    public void setProgress(float aProgress) {
        float progress = transformProgress(aProgress);
        // Back inverts progress: at 0.3 the outgoing view gets alpha 0.7, whereas on any other
        // initial action the incoming view gets alpha 0.3.
        boolean isInvert = (getInitAction() == ENavigatorAction.Back) ? true : false;
        float realProgress;

        if (!isInvert) {
            realProgress = progress;
        } else {
            realProgress = 1 - progress;
        }

        if (isInvert) {
            getFrom().setAlpha(realProgress);
        } else {
            getTo().setAlpha(realProgress);
        }
    }


}
