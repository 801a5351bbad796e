/*
 * Fades a view in or out over the game view while the shared BlurManager blurs or unblurs it. On a
 * forward move, the target view is hidden and the blur is set up on the source view. After that,
 * either a one-shot alpha animator or progress-driven updates set the view's alpha and the blur
 * level together. The simple and full paths share the same prepare and the same animator.
 */
package com.samsung.sgi.app.launcher.game.policy;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.main.BlurManager;

public class GameToBlurNavigationPolicy extends BaseNavigationPolicy {

    @Override
    @NonNull
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction action, long duration) {
        // Remains null when the pair of actions matches no branch, which then fails below.
        ObjectAnimator animatorTo = null;
        Property<View, Float> property = View.ALPHA;
        float startValue = 0f;
        float endValue = 1f;
        if (initAction == ENavigatorAction.Forward) {
            if (action == ENavigatorAction.Forward) {
                BlurManager.getInstance().startBlur(getDuration());
                animatorTo = ObjectAnimator.ofFloat(getTo(), property, endValue);
            } else if (action == ENavigatorAction.Interrupt) {
                BlurManager.getInstance().unblur(getDuration());
                animatorTo = ObjectAnimator.ofFloat(getTo(), property, startValue);
            } else if (action == ENavigatorAction.Rollback) {
                BlurManager.getInstance().unblur(getDuration());
                animatorTo = ObjectAnimator.ofFloat(getTo(), property, startValue);
            }
        } else if (initAction == ENavigatorAction.Back) {
            if (action == ENavigatorAction.Back) {
                // On Back, the view being left is the overlay, so the animator targets getFrom()
                // instead of getTo().
                animatorTo = ObjectAnimator.ofFloat(getFrom(), property, startValue);
                BlurManager.getInstance().unblur(getDuration());
            } else if (action == ENavigatorAction.Rollback) {
                animatorTo = ObjectAnimator.ofFloat(getFrom(), property, endValue);
                BlurManager.getInstance().startBlur(getDuration());
            }
        }
        // An unsupported action pair, such as a Forward init action with a Back action, throws
        // here.
        if (animatorTo == null) {
            throw new IllegalStateException("must be not null");
        }
        animatorTo.setDuration(duration);
        return animatorTo;
    }

    @Override
    @NonNull
    protected Animator getSimpleAnimator(ENavigatorAction initAction, ENavigatorAction action, long duration) {
        // Same single alpha animator as the full path.
        return getAnimator(initAction, action, duration);
    }

    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> model) {
        // Both modes need the target hidden and the blur set up.
        prepare(model);
    }

    @Override
    public void setProgress(float progress) {
        // After transformProgress, a Back request uses one minus the value, so 0.25 becomes 0.75
        // before validateProgress. Alpha and blur level are then set to the same number.
        float calcProgress = transformProgress(progress);
        boolean isBackRequest = getInitAction() == ENavigatorAction.Back;
        calcProgress = !isBackRequest ? calcProgress : 1f - calcProgress;
        calcProgress = validateProgress(calcProgress);
        if (isBackRequest) {
            getFrom().setAlpha(calcProgress);
            BlurManager.getInstance().setBlurProgress(calcProgress);
        } else {
            getTo().setAlpha(calcProgress);
            BlurManager.getInstance().setBlurProgress(calcProgress);
        }
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> model) {
        // Only on a forward move is the target hidden first and the blur initialised on the source
        // view.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setAlpha(0);
            BlurManager.getInstance().initBlur(getFrom());
        }
    }

    @Override
    public void completeImmediately() {
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setAlpha(1);
        }
    }

}
