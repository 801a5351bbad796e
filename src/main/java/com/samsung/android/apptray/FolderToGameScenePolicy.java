/*
 * Navigation policy for going from a folder view back to the game scene, built as a fade between
 * the from and to views plus a blur change. The full and simple animator paths both go through
 * create, and the prepare, progress and immediate-complete hooks do nothing. Only a Back initial
 * action produces animators. A Back step fades the folder out and the scene in, while a Rollback
 * step reverses that and starts the blur again. release resets the folder view to full opacity
 * with its header hidden.
 */
package com.samsung.android.apptray;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.android.folder.FolderView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collection;

public class FolderToGameScenePolicy extends BaseNavigationPolicy {
    private static final String TAG = FolderToGameScenePolicy.class.getSimpleName();

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> model) {
        // NOP
    }

    @Override
    public void setProgress(float progress) {
        // NOP
    }

    @NonNull
    @Override
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction initAction1, long duration) {
        return create(initAction, initAction1, duration);
    }

    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> model) {
        // NOP
    }

    @NonNull
    @Override
    protected Animator getSimpleAnimator(ENavigatorAction initAction, ENavigatorAction initAction1, long duration) {
        return create(initAction, initAction1, duration);
    }

    @Override
    public void completeImmediately() {
        // NOP
    }

    /**
     * Each ObjectAnimator gets one target value, so it starts from the view's current alpha. For
     * any initial action other than Back, the set is empty but still carries the given duration.
     */
    private Animator create(ENavigatorAction initAction, ENavigatorAction currAction, long duration) {
        Collection<Animator> animators = new ArrayList<>(2);
        Property<View, Float> alpha = View.ALPHA;
        final float alphaValueStart = 0.0f;
        final float alphaValueEnd = 1.0f;
        if (initAction == ENavigatorAction.Back) {
            if (currAction == ENavigatorAction.Back) {
                animators.add(ObjectAnimator
                        .ofFloat(getFrom(), alpha, alphaValueStart));
                animators.add(ObjectAnimator.ofFloat(getTo(), alpha, alphaValueEnd));

                // blur release
                if (BlurManager.getInstance().isBlurApply()) {
                    // Blur changes use getDuration() rather than the duration argument passed to
                    // the set.
                    BlurManager.getInstance().unblur(getDuration());
                }
            } else if (currAction == ENavigatorAction.Rollback) {
                animators.add(ObjectAnimator
                        .ofFloat(getFrom(), alpha, alphaValueEnd));
                animators.add(ObjectAnimator
                        .ofFloat(getTo(), alpha, alphaValueStart));

                // blur start
                BlurManager.getInstance().startBlur(getDuration());
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(animators);
        return set;
    }


    /**
     * Sets the folder and its pager, indicator, title holder and background to the given alpha. It
     * then moves the tray header to the close position taken from dimension resources and hides
     * it.
     */
    private void applyFolderView(FolderView folderView, float alpha) {
        folderView.setAlpha(alpha);
        folderView.getPager().setAlpha(alpha);
        folderView.getPageIndicator().setAlpha(alpha);
        folderView.getTitleHolder().setAlpha(alpha);
        folderView.getFolderBackground().setAlpha(alpha);
        AppTrayHeader appTrayHeader = folderView.getAppTrayHeader();
        appTrayHeader.setTranslationY(Utils.getDimension(folderView.getResources(), R.dimen.app_tray_top_panel_close_position));
        appTrayHeader.setVisibility(View.GONE);
    }

    @Override
    public void release() {
        // Only a Back navigation animates the from view, so only then is it cast to FolderView and
        // reset before the base release runs.
        if (getInitAction() == ENavigatorAction.Back) {
            FolderView folderView = (FolderView)getFrom();
            applyFolderView(folderView, 1);
        }
        super.release();
    }
}
