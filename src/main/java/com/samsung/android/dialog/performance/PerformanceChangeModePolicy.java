/*
 * Builds the animations that move PerformanceView between Normal, Energy and Mute. createAnimator,
 * which overrides the base policy, chooses a fade in, a fade out or a fade-swap. In every case it
 * plays the popup's fade together with the stretching of its left and right separator lines and
 * the move of its arrow. The arrow lines up under the mute or tuner button, and the left line,
 * arrow and right line together span the popup's width. During a swap, the content is changed
 * through the model updater while the popup is transparent.
 */
package com.samsung.android.dialog.performance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.baseview.animation.IAnimationModelUpdater;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

import java.util.ArrayList;
import java.util.List;

public class PerformanceChangeModePolicy extends BaseChangeModePolicy<PerformanceView> {
    private static final String TAG = PerformanceChangeModePolicy.class.getSimpleName();
    /**
     * Called with updateModel during a swap. It is set to null when the swap animation ends.
     */
    private IAnimationModelUpdater mListener;
    /**
     * Mode at construction. It decides between a fresh popup and a swap, and it is set to null
     * when the swap animation ends.
     */
    private EViewMode mCurrentMode;

    public PerformanceChangeModePolicy(IAnimationModelUpdater listener, EViewMode currentMode) {
        mListener = listener;
        mCurrentMode = currentMode;
    }

    @Override
    protected Animator createAnimator(PerformanceView view, EViewMode viewMode) {
        Animator result = null;

        // Normal fades the popup out and the info container in. Energy or Mute from Normal does
        // the reverse. Energy or Mute from another mode swaps the content in place. Any other mode
        // returns null.
        switch (viewMode) {
            case Normal:
                result = getPopupAnimator(view, viewMode, 0.0f);
                break;
            case Energy:
            case Mute:
                if (mCurrentMode != EViewMode.Normal) {
                    result = getChangePopupAnimator(view, viewMode);
                } else {
                    result = getPopupAnimator(view, viewMode, 1.0f);
                }
                break;
        }

        return result;
    }

    /**
     * startAlpha is both the popup's target alpha and the complement of the info container's. With
     * 0 the popup fades to 0 and info to 1, and with 1 the reverse happens.
     */
    private Animator getPopupAnimator(PerformanceView view, EViewMode viewMode, float startAlpha) {
        Animator result = null;

        List<Animator> items = new ArrayList<>();
        ObjectAnimator popupAlpha = ObjectAnimator.ofFloat(view.getPerformancePopup(), View.ALPHA, startAlpha + 0.0f);
        ObjectAnimator infoOutAlpha = ObjectAnimator.ofFloat(view.getInfoContainer(), View.ALPHA, 1.0f - startAlpha);

        items.addAll(getLineAnimator(view, viewMode));
        items.add(popupAlpha);
        items.add(infoOutAlpha);

        AnimatorSet animSet = new AnimatorSet();
        // The duration set on the AnimatorSet applies to every child, including the line
        // animators.
        animSet.setDuration(250L);
        animSet.playTogether(items);

        result = animSet;

        return result;
    }

    private Animator getChangePopupAnimator(PerformanceView view, EViewMode viewMode) {
        Animator result = null;
        List<Animator> items = new ArrayList<>();

        ObjectAnimator popupFade = ObjectAnimator.ofFloat(view.getPerformancePopup(), View.ALPHA, 0.0f);
        // A repeat count of 1 in REVERSE mode fades the popup to 0 and back to full.
        // onAnimationRepeat fires at the transparent midpoint, which is where the model switches
        // to the new mode. A cancel also applies the new mode, so the content is not left on the
        // old one.
        popupFade.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                mListener = null;
                mCurrentMode = null;
            }
            @Override public void onAnimationCancel(Animator animation) { mListener.updateModel(viewMode); }
            @Override public void onAnimationRepeat(Animator animation) { mListener.updateModel(viewMode); }
        });
        popupFade.setRepeatCount(1);
        popupFade.setRepeatMode(ObjectAnimator.REVERSE);

        items.addAll(getLineAnimator(view, viewMode));
        items.add(popupFade);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(250L);
        animSet.playTogether(items);

        result = animSet;
        return result;
    }

    /**
     * For Normal, positions stays all zeros, so both lines shrink to width 0 and the arrow moves
     * to left margin 0.
     */
    private List<Animator> getLineAnimator(PerformanceView view, EViewMode viewMode) {
        List<Animator> items = new ArrayList<>();

        int[] positions = new int[3];
        switch (viewMode) {
            case Mute:
                positions = getLinePosition(view.getGameMuteButton(), view.getPerformancePopup());
                break;
            case Energy:
                positions = getLinePosition(view.getGameTunerButton(), view.getPerformancePopup());
                break;
            case Normal:
                break;
        }

        // Separator width
        ValueAnimator stretchLeft = ValueAnimator.ofInt(
                view.getPerformancePopup().getLeftLine().getMeasuredWidth(), positions[0]);
        // Each frame writes the animated width into the left line's layout params. Calling
        // setLayoutParams again requests a new layout, so the change takes effect.
        stretchLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int newValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getPerformancePopup().getLeftLine().getLayoutParams();
                params.width = newValue;
                view.getPerformancePopup().getLeftLine().setLayoutParams(params);
            }
        });

        // Animates from the right line's measured width to the remaining width to the right of the
        // arrow.
        ValueAnimator stretchRight = ValueAnimator.ofInt(
                view.getPerformancePopup().getRightLine().getMeasuredWidth(), positions[2]);
        stretchRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int newValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getPerformancePopup().getRightLine().getLayoutParams();
                params.width = newValue;
                view.getPerformancePopup().getRightLine().setLayoutParams(params);
            }
        });

        // Arrow move
        ValueAnimator resizeArrow = ValueAnimator.ofInt(
                view.getPerformancePopup().getArrowLine().getLeft(), positions[1]);
        // Moves the arrow by animating its left margin from its current left edge toward the left
        // line's end.
        resizeArrow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int newValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) view.getPerformancePopup().getArrowLine().getLayoutParams();
                params.leftMargin = newValue;
                view.getPerformancePopup().getArrowLine().setLayoutParams(params);
            }
        });

        items.add(stretchLeft);
        items.add(stretchRight);
        items.add(resizeArrow);
        return items;
    }

    /**
     * Returns the left line width, the arrow's left margin and the right line width. For example,
     * with the button at screen x 300 and 100 wide, a horizontal margin of 16 px, an arrow 20 wide
     * and a popup 1000 wide, the left width is 300-16+50-10=324. The arrow margin is 324 and the
     * right width is 1000-(324+20)=656.
     */
    private int[] getLinePosition(View target, PerformancePopupView popup) {
        int[] viewPositions = new int[2];
        int[] result = new int[3];

        target.getLocationOnScreen(viewPositions);
        int arrowHalf = popup.getArrowLine().getWidth() / 2;
        int viewHalf = target.getWidth() / 2;

        // getDimension returns pixels as a float, and the cast truncates the whole sum toward
        // zero.
        result[0] = (int)(viewPositions[0]
                - target.getResources().getDimension(R.dimen.android_performance_popup_margin_horizontal)
                + viewHalf - arrowHalf);
        result[1] = result[0];
        result[2] = popup.getWidth() - (result[1] + arrowHalf * 2);
        return result;
    }
}
