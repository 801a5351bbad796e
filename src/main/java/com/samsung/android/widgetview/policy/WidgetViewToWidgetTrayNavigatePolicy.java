/*
 * Cross-fades between the widget view and the widget tray by animating the alpha of the
 * navigation's from and to views, either through a built animator set or through direct alpha
 * updates in setProgress while the user drags. The initial action decides direction: Forward fades
 * the to view in, Back fades the from view out.
 */
package com.samsung.android.widgetview.policy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;

public class WidgetViewToWidgetTrayNavigatePolicy extends BaseNavigationPolicy {
    private static final long NAVIGATE_DRATION = 300L;

    /**
     * Forward/Forward and Back/Back complete the move (to ends at 1, from at 0); Interrupt or
     * Rollback after Forward, and Rollback after Back, send to back to 0 and from back to 1. Each
     * ObjectAnimator gets only an end value, so it starts from the alpha setProgress left.
     */
    @Override
    @NonNull
    protected Animator getAnimator(ENavigatorAction startType, ENavigatorAction currAction, long duration) {
        AnimatorSet sceneToAnimator = new AnimatorSet();
        Property<View, Float> alphaProperty = View.ALPHA;
        float startValueAlpha = 0;
        float endValueAlpha = 1;

        ArrayList<Animator> animators = new ArrayList<>();
        if (ENavigatorAction.Forward == startType) {
            if (ENavigatorAction.Forward == currAction) {
                ObjectAnimator to = ObjectAnimator.ofFloat(getTo(), alphaProperty, endValueAlpha);
                ObjectAnimator from = ObjectAnimator.ofFloat(getFrom(), alphaProperty, startValueAlpha);
                animators.add(to);
                animators.add(from);
            } else if (ENavigatorAction.Interrupt == currAction) {
                ObjectAnimator to = ObjectAnimator.ofFloat(getTo(), alphaProperty, startValueAlpha);
                ObjectAnimator from = ObjectAnimator.ofFloat(getFrom(), alphaProperty, endValueAlpha);
                animators.add(to);
                animators.add(from);
            } else if (ENavigatorAction.Rollback == currAction) {
                ObjectAnimator to = ObjectAnimator.ofFloat(getTo(), alphaProperty, startValueAlpha);
                ObjectAnimator from = ObjectAnimator.ofFloat(getFrom(), alphaProperty, endValueAlpha);
                animators.add(to);
                animators.add(from);
            }
        } else if (ENavigatorAction.Back == startType) {
            if (ENavigatorAction.Back == currAction) {
                ObjectAnimator from = ObjectAnimator.ofFloat(getFrom(), alphaProperty, startValueAlpha);
                ObjectAnimator to = ObjectAnimator.ofFloat(getTo(), alphaProperty, endValueAlpha);
                animators.add(from);
                animators.add(to);
            } else if (ENavigatorAction.Rollback == currAction) {
                ObjectAnimator from = ObjectAnimator.ofFloat(getFrom(), alphaProperty, endValueAlpha);
                ObjectAnimator to = ObjectAnimator.ofFloat(getTo(), alphaProperty, startValueAlpha);
                animators.add(from);
                animators.add(to);
            }
        }

        // Any other action pair leaves the list empty and reaches Utils.Ooops before the set is
        // built.
        if (animators.isEmpty()) {
            Utils.Ooops("must be not empty");
        }

        sceneToAnimator.playTogether(animators);
        sceneToAnimator.setDuration(duration);

        return sceneToAnimator;
    }

    @Override
    protected long getDuration() {
        return NAVIGATE_DRATION;
    }

    @Override
    @NonNull
    protected Animator getSimpleAnimator(ENavigatorAction action, ENavigatorAction currAction, long duration) {
        return getAnimator(action, currAction, duration);
    }

    /**
     * transformProgress maps the raw value, Back inverts it, then validateProgress applies: a
     * transformed 0.3 gives the from view alpha 0.7 on Back, or the to view 0.3 on Forward. Only
     * one view changes.
     */
    @Override
    public void setProgress(float aProgress) {
        float navigateRealProgress = transformProgress(aProgress);

        boolean reverse = ENavigatorAction.Back == this.getInitAction();

        navigateRealProgress = !reverse ? navigateRealProgress : (1 - navigateRealProgress);
        navigateRealProgress = validateProgress(navigateRealProgress);

        if (reverse) {
            getFrom().setAlpha(navigateRealProgress);
        } else {
            getTo().setAlpha(navigateRealProgress);
        }
    }

    /**
     * On Forward the to view starts invisible so it fades in from 0; Back leaves both views
     * unchanged.
     */
    @Override
    public void prepare(INavigateModel<EViewType, String, Object> navigateModel) {
        if (ENavigatorAction.Forward == this.getInitAction()) {
            getTo().setAlpha(0);
        }
    }

    /**
     * Forward ends with the to view fully opaque; Back changes nothing here.
     */
    @Override
    public void completeImmediately() {
        if (ENavigatorAction.Forward == this.getInitAction()) {
            getTo().setAlpha(1f);
        }
    }
}
