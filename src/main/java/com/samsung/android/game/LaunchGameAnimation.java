/*
 * Plays the game launch transition: a cover view is placed over the clicked item, then scaled to
 * the root view's height and moved to its centre while a black overlay fades in. When the
 * animation ends, the listener is told at once, and the cover and overlay stay until a delayed
 * removal or a call to clear; these two share isAnimationEnd and mHandler. setRootView must be
 * called before start, since start adds both views to that root.
 */
package com.samsung.android.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.main.navigation.launchgameanimation.OnLaunchGameListener;

public class LaunchGameAnimation {
    private static final String TAG = LaunchGameAnimation.class.getSimpleName();

    private static final int ANIMATION_DURATION = 350;
    /**
     * Fixed ids let clear find the cover and overlay in the root view.
     */
    private static final int COVER_ID = 1501;
    private static final int GRADIENT_ID = 1502;
    /**
     * Milliseconds the finished cover stays before the delayed removal.
     */
    private static final int POST_DELAY_TIME = 1500;
    private static final float END_ALPHA = 0.95f;
    private OnLaunchGameListener mLaunchGameListener;
    private ViewGroup mRootView;
    private Handler mHandler;

    /**
     * True only from the end of the animation until the delayed removal or clear runs; clear does
     * nothing while it is false.
     */
    private boolean isAnimationEnd;

    LaunchGameAnimation(OnLaunchGameListener gameListener) {
        mLaunchGameListener = gameListener;
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    void start(View cover, final GameModelItem modelItem, final View clickedView) {
        isAnimationEnd = false;
        final View animatedCover = cover;
        ViewGroup.LayoutParams params = clickedView.getLayoutParams();

        // Copies the clicked item's size; the cast requires its params to be
        // FrameLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((FrameLayout.LayoutParams) params);
        final Rect r = new Rect();
        clickedView.getGlobalVisibleRect(r);

        // Margins are zeroed because the position comes from translation, which is set to the
        // item's on-screen rect.
        lp.leftMargin = 0;
        lp.topMargin = 0;
        animatedCover.setLayoutParams(lp);
        animatedCover.setTranslationX(r.left);
        animatedCover.setTranslationY(r.top);
        animatedCover.setId(COVER_ID);

        final View gradient = new ImageView(clickedView.getContext());
        gradient.setId(GRADIENT_ID);
        gradient.setLayoutParams(new RelativeLayout.LayoutParams(
                                         RelativeLayout.LayoutParams.MATCH_PARENT,
                                         RelativeLayout.LayoutParams.MATCH_PARENT));
        gradient.setBackgroundColor(Color.BLACK);
        gradient.setAlpha(0f);

        mRootView.addView(animatedCover);
        mRootView.addView(gradient);

        // Fills the root's height: a 480 px item in a 1920 px root scales by 4.0, around the
        // cover's pivot.
        float scale = mRootView.getHeight() / (float) clickedView.getHeight();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animatedCover, View.SCALE_X, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animatedCover, View.SCALE_Y, scale);
        // The targets centre the unscaled view: with a 1080 px wide root and a 360 px item, x goes
        // to (1080 - 360) / 2 = 360, and the division is done on ints.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(animatedCover,
                                                             View.TRANSLATION_X,
                                                             (mRootView.getWidth() - clickedView.getWidth()) / 2);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(animatedCover,
                                                             View.TRANSLATION_Y,
                                                             (mRootView.getHeight() - clickedView.getHeight()) / 2);
        ObjectAnimator color = ObjectAnimator.ofFloat(gradient, View.ALPHA, 0f, END_ALPHA);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, color);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationEnd = true;

                // The delayed task removes the views and calls onCoverRemoved after 1500 ms,
                // unless clear drops it first.
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        isAnimationEnd = false;
                        removeWidgets(animatedCover, gradient);
                        mLaunchGameListener.onCoverRemoved();
                    }
                }, POST_DELAY_TIME);
                // Reported immediately, while the cover is still on screen.
                mLaunchGameListener.onLaunchGameAnimationFinished(modelItem);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, the views are removed at once instead of after the delay.
                mLaunchGameListener.onLaunchGameAnimationFinished(modelItem);
                removeWidgets(animatedCover, gradient);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    private void removeWidgets(View cover, View gradient) {
        mRootView.removeView(cover);
        mRootView.removeView(gradient);
    }

    /**
     * Removes the cover early once the animation has ended; before the end, or after the delayed
     * removal, it does nothing.
     */
    public void clear() {
        if (isAnimationEnd) {
            isAnimationEnd = false;
            // drop the pending delayed removal, the cover is removed right here
            mHandler.removeCallbacksAndMessages(null);
            View cover = mRootView.findViewById(COVER_ID);
            // The null checks allow for views already removed from the root.
            if (cover != null) {
                mRootView.removeView(cover);
            }

            View gradient = mRootView.findViewById(GRADIENT_ID);
            if (gradient != null) {
                mRootView.removeView(gradient);
            }
            // The listener gets onCoverRemoved here instead of from the dropped delayed task.
            mLaunchGameListener.onCoverRemoved();
        }
    }
}
