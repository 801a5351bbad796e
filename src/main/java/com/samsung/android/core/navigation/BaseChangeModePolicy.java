/*
 * Runs the animation that switches a view into a new view mode and reports its start, cancellation
 * and finish to an IChangeModeListener. changeMode asks the overridable createAnimator for an
 * animator and falls back to a default fade when that returns null. It then wraps the listener
 * callbacks, keeps the animator so cancel can stop it, and starts it.
 */
package com.samsung.android.core.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.windset.Utils;

public class BaseChangeModePolicy<V extends View> {

    private static final String TAG = BaseChangeModePolicy.class.getSimpleName();
    /**
     * Length in milliseconds of each of the two fade steps in the default animator, so the whole
     * default change takes 500 ms.
     */
    private static final int DEFAULT_DURATION = 250;

    /**
     * Last animator started by changeMode; only cancel reads it.
     */
    private Animator mAnimator;


    public final void changeMode(V view, EViewMode toMode, @NonNull final IChangeModeListener listener) {
        Animator ani = createAnimator(view, toMode);
        // A null animator from a subclass is logged with a stack trace and passed to Utils.Ooops,
        // then replaced by the default so the listener is still called.
        if (ani == null) {
            Log.e(TAG, "changeMode: " + toMode + " class:" + getClass(), new IllegalStateException());
            Utils.Ooops("null animator, " + toMode);
            ani = createDefaultAnimator(view, toMode);
        }

        ani.addListener(new AnimatorListenerAdapter() {

            // Set on cancel. Android calls onAnimationEnd after onAnimationCancel, so this flag
            // keeps a canceled change from also reporting finished.
            boolean animatorCancel = false;
            // Keeps onChangeFinished from being reported more than once through this listener.
            boolean animatorFinish = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onChangeCanceled();
                animatorCancel = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                listener.onChangeStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!animatorCancel) {
                    if (!animatorFinish) {
                        listener.onChangeFinished();
                        animatorFinish = true;
                    }
                }
            }
        });
        // Stored before start so that cancel can reach the animation while it runs.
        mAnimator = ani;
        ani.start();
    }

    /**
     * Override point for subclasses; returning null triggers the logged fallback in changeMode.
     */
    protected Animator createAnimator(V view, EViewMode toMode) {
        return createDefaultAnimator(view, toMode);
    }

    private Animator createDefaultAnimator(V view, EViewMode toMode) {
        // The first step dims the view to half opacity and the second restores full opacity; the
        // set plays them one after the other.
        ObjectAnimator ani1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f);
        ani1.setDuration(DEFAULT_DURATION);

        ObjectAnimator ani2 = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
        ani2.setDuration(DEFAULT_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(ani1, ani2);
        return animatorSet;
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
