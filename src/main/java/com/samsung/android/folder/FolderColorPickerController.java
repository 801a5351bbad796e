/*
 * Cross-fades between the folder name edit text and the color picker row over 300 ms. show and
 * hide record the target state first, make the view that is fading in visible, and start an
 * AnimatorSet that takes both alphas to their end values. The controller listens to its own sets
 * and counts the ones still running. Only when the last one ends is the faded-out view hidden,
 * based on isShowing at that moment. Both setters must be called before show or hide.
 */
package com.samsung.android.folder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class FolderColorPickerController implements Animator.AnimatorListener {
    private static final String TAG = FolderColorPickerController.class.getSimpleName();
    private ColorChangeLayout mColorChangeLayout;
    private FolderEditText mFolderEditText;

    private long COLOR_PICKER_DURATION = 300;
    private boolean isShowing;
    /**
     * Number of animator sets that have started but not yet ended; it lets quick show/hide
     * reversals overlap.
     */
    private int animationCounter = 0;

    public void setColorChangeLayout(ColorChangeLayout colorChangeLayout) {
        mColorChangeLayout = colorChangeLayout;
    }

    public void setFolderEditText(FolderEditText folderEditText) {
        mFolderEditText = folderEditText;
    }

    public boolean isColorPickerShowed() {
        return isShowing;
    }

    public void hide() {
        isShowing = false;
        // Made visible before fading in, because the end of a show leaves the edit text INVISIBLE.
        if (mFolderEditText.getVisibility() != View.VISIBLE) {
            mFolderEditText.setVisibility(View.VISIBLE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(COLOR_PICKER_DURATION);
        // Single-value alpha animators start from the current alpha, so reversing during a fade
        // continues from where it is.
        Animator colorPicker = ObjectAnimator.ofFloat(mColorChangeLayout, View.ALPHA, 0f);
        Animator editText = ObjectAnimator.ofFloat(mFolderEditText, View.ALPHA, 1f);
        animatorSet.playTogether(colorPicker, editText);
        animatorSet.addListener(this);
        animatorSet.start();
    }

    public void show() {
        isShowing = true;
        if (mColorChangeLayout.getVisibility() != View.VISIBLE) {
            mColorChangeLayout.setVisibility(View.VISIBLE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(COLOR_PICKER_DURATION);
        Animator colorPicker = ObjectAnimator.ofFloat(mColorChangeLayout, View.ALPHA, 1f);
        Animator editText = ObjectAnimator.ofFloat(mFolderEditText, View.ALPHA, 0f);
        animatorSet.playTogether(colorPicker, editText);
        animatorSet.addListener(this);
        animatorSet.start();
    }


    @Override
    public void onAnimationStart(Animator animation) {
        animationCounter++;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        animationCounter--;
        // Example: show then hide before the first set ends; the counter goes 1, 2, then 1 after
        // the first end (nothing hidden) and 0 after the second, and since isShowing is false the
        // picker is set to GONE.
        if (animationCounter == 0) {
            if (!isShowing) {
                mColorChangeLayout.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the edit text's space in the layout while the picker is shown.
                mFolderEditText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
