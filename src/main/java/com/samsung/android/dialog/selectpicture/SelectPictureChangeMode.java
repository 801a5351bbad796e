/*
 * Builds the animation that switches the select-picture screen between modes, changing its content
 * while the list is invisible. createAnimator needs a listener set through
 * setChangeModePolicyListener beforehand. It combines three alpha animators that start together:
 * the recycler view fades out and back in, while the info text and the search view fade according
 * to the target mode. At the midpoint of the recycler fade, or on cancel, the listener is told to
 * switch mode. The field listener is cleared when the recycler animation ends, so it must be set
 * again before each createAnimator call.
 */
package com.samsung.android.dialog.selectpicture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class SelectPictureChangeMode extends BaseChangeModePolicy<SelectPictureView> {
    private static final String TAG = SelectPictureView.class.getSimpleName();
    /**
     * Length of one leg of the recycler fade; with one reversed repeat, the full fade out and back
     * in lasts 600 ms.
     */
    private static final long DURATION = 300;
    private static final float SHOW_OPACITY = 1f;
    private static final float HIDE_OPACITY = 0f;
    /**
     * Cleared to null at the end of each recycler fade, so it works as a one-shot listener for a
     * single createAnimator call.
     */
    private IChangeModePolicyListener changeModePolicyListener;

    /**
     * Duration of the info and search fades, and also their start delay in Service mode, so in
     * that mode they fade during the second half of the recycler's first 300 ms leg.
     */
    private static final long SEARCH_DURATION = 150;

    public void setChangeModePolicyListener(IChangeModePolicyListener changeModePolicyListener) {
        this.changeModePolicyListener = changeModePolicyListener;
    }


    @Override
    protected Animator createAnimator(final SelectPictureView holder, final EViewMode mode) {
        final IChangeModePolicyListener controllerChangeModePolicy = getControllerChangeModePolicyListener();
        // Without a listener nothing would switch the content at the fade's midpoint, so creation
        // fails early with an error instead.
        if (controllerChangeModePolicy == null) {
            throw new IllegalAccessError("set listener");
        }
        final ObjectAnimator recycleAnimation = createRecycleAnimation(holder, mode, changeModePolicyListener);
        final ObjectAnimator search = createSearchAnimation(holder, mode);
        final ObjectAnimator info = createInfoAnimation(holder, mode);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(recycleAnimation, search, info);
        return animatorSet;
    }

    private ObjectAnimator createInfoAnimation(SelectPictureView holder, EViewMode mode) {
        // Gallery hides the info text and any other mode shows it. In Gallery it reaches 0 at 150
        // ms and is set back to 1 by the recycler's repeat callback at 300 ms.
        float alpha = mode == EViewMode.Gallery ? HIDE_OPACITY:SHOW_OPACITY;
        final ObjectAnimator alphaPopup = ObjectAnimator.ofFloat(holder.getInfo(), View.ALPHA, alpha);
        alphaPopup.setDuration(SEARCH_DURATION);
        if (mode == EViewMode.Service)
            alphaPopup.setStartDelay(SEARCH_DURATION);
        return alphaPopup;
    }


    private ObjectAnimator createSearchAnimation(SelectPictureView holder, final EViewMode mode) {
        float alpha = mode == EViewMode.Gallery ? HIDE_OPACITY:SHOW_OPACITY;
        final ObjectAnimator alphaPopup = ObjectAnimator.ofFloat(holder.getSearchView(), View.ALPHA, alpha);
        alphaPopup.setDuration(SEARCH_DURATION);
        if (mode == EViewMode.Service)
            alphaPopup.setStartDelay(SEARCH_DURATION);
        return alphaPopup;
    }


    private ObjectAnimator createRecycleAnimation(final SelectPictureView holder, final EViewMode mode, final IChangeModePolicyListener changeModePolicyListener) {
        // The anonymous listener below captures this parameter, not the field, so it still reaches
        // the listener after onAnimationEnd clears the field.
        final ObjectAnimator alphaPopup = ObjectAnimator.ofFloat(holder.getRecyclerView(), View.ALPHA, HIDE_OPACITY);
        alphaPopup.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setChangeModePolicyListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                changeModePolicyListener.switchToMode(mode);
                if (mode == EViewMode.Gallery) {
                    holder.getInfo().setAlpha(SHOW_OPACITY);
                    holder.getSearchView().setAlpha(SHOW_OPACITY);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                changeModePolicyListener.switchToMode(mode);
                if (mode == EViewMode.Gallery) {
                    holder.getInfo().setAlpha(SHOW_OPACITY);
                    holder.getSearchView().setAlpha(SHOW_OPACITY);
                }

            }
        });
        // One reversed repeat: alpha goes from its current value to 0 over 300 ms, then back over
        // another 300 ms.
        alphaPopup.setRepeatCount(1);
        alphaPopup.setDuration(DURATION);
        alphaPopup.setRepeatMode(ObjectAnimator.REVERSE);
        return alphaPopup;
    }

    public IChangeModePolicyListener getControllerChangeModePolicyListener() {
        return changeModePolicyListener;
    }

    public interface IChangeModePolicyListener {
        void switchToMode(EViewMode viewMode);
    }
}
