/*
 * Drives the animated switch between an outgoing and an incoming view for one navigation step,
 * reporting start and finish to an INavigationListener. init stores the views, listener and
 * initial action. It then prepares them through the alpha-only simple path or the subclass
 * prepare, as the application configuration chooses. From there a transition can finish at once
 * with start, be scrubbed by setProgress and settled by endProgress, run fully with
 * startForwardAnimation, or be reversed midway with startBackAnimation. The animator, its start
 * time and lastAction are shared across these calls, so a reversal can mirror the time already
 * run.
 */
package com.samsung.android.core.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavigationPolicy {

    private static final String TAG = BaseNavigationPolicy.class.getSimpleName();

    /**
     * Default threshold: a released progress above a quarter, after scaling by progressRatio,
     * completes the transition; anything else rolls it back.
     */
    private static final float BaseLimitProgressForEnd = 0.25f;
    /**
     * The default factor of 1 leaves gesture progress unscaled.
     */
    private static final float BaseProgressRatio = 1f;
    private float progressRatio = BaseProgressRatio;
    private float limitForEnd = BaseLimitProgressForEnd;
    /**
     * Animation length in milliseconds; stays 300 unless a subclass calls setDuration.
     */
    private long mDuration = 300;

    /**
     * Start time of the last animation. startBackAnimation uses the elapsed time, at most the
     * duration, as the length of the reversal.
     */
    private long startTime;//tmp to back animator
    /**
     * Animator of the last forward run or rollback, which startBackAnimation cancels; the
     * interrupt animator itself is not stored here.
     */
    private Animator animator;
    /**
     * Set once a reversal starts, so repeated calls do not start another one; only release clears
     * it.
     */
    private boolean isRollbackPlaying;
    private View from;
    private View to;
    private INavigationListener navigationListener;
    /**
     * Action the navigation began with; it decides which animators getAnimator and
     * getSimpleAnimator build.
     */
    private ENavigatorAction initAction;
    /**
     * Action of the most recently started animation, exposed through getLastAction.
     */
    private ENavigatorAction lastAction;


    /**
     * Must run before the other methods, since they all use the views, listener and action stored
     * here.
     */
    public void init(View from, View to, ENavigatorAction initAction, INavigationListener navigationListener, INavigateModel<EViewType, String, Object> navigateModel) {
        this.from = from;
        this.to = to;
        this.navigationListener = navigationListener;
        this.initAction = initAction;

        if (isSimpleAnimationMode()) {
            prepareSimple(navigateModel);
        } else {
            prepare(navigateModel);
        }

    }


    public abstract void prepare(INavigateModel<EViewType, String, Object> navigateModel);

    protected void prepareSimple(INavigateModel<EViewType, String, Object> navigateModel) {
        // Only Forward and Back hide the incoming view up front; the simple animators later fade
        // it back to full opacity.
        if (getInitAction() == ENavigatorAction.Forward || getInitAction() == ENavigatorAction.Back) {
            getTo().setAlpha(0f);
        }
    }


    public abstract void completeImmediately();


    public void startBackAnimation() {
        // A reversal is skipped, and only logged, when one is already playing or when the
        // navigation began as Back.
        if (!isRollbackPlaying && initAction != ENavigatorAction.Back) {
            isRollbackPlaying = true;
            long delay = 0;
            if (animator != null) {
                // Listeners are removed before cancel so that the interrupted animation does not
                // report onSwitchFinished.
                animator.removeAllListeners();
                animator.cancel();
                // The reversal lasts as long as the forward part ran, capped at the duration. With
                // the default 300 ms, a reversal requested 120 ms in lasts 120 ms, while one
                // requested 500 ms in lasts 300 ms.
                delay = Math.min(System.currentTimeMillis() - startTime, getDuration());
            } else {

                // Without a running animator, the reversal takes the full duration.
                delay = getDuration();
            }
            // This local variable shadows the field, so the field still refers to the animator
            // canceled above.
            Animator animator = createBackAnimation(ENavigatorAction.Interrupt, delay);
            lastAction = ENavigatorAction.Interrupt;
            animator.start();
            startTime = System.currentTimeMillis();
        } else {
            Log.i(TAG, "startBackAnimation: isRollbackPlaying = " + isRollbackPlaying + ", initAction = " + initAction);
        }

    }


    /**
     * The end listener reports the initial action together with backType, so the listener can tell
     * a reversal from a completed switch.
     */
    private Animator createBackAnimation(ENavigatorAction backType, long delay) {
        final ENavigatorAction startAction = getInitAction();
        Animator animator;

        if (isSimpleAnimationMode()) {
            animator = getSimpleAnimator(startAction, backType, delay);
        } else {
            animator = getAnimator(startAction, backType, delay);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                INavigationListener listener;
                listener = getNavigationListener();
                if (listener != null) {
                    listener.onSwitchFinished(startAction, backType);
                }
            }
        });

        return animator;
    }


    /**
     * Must return an animator, with the given duration in milliseconds, for each pair this class
     * asks for: the initial action with a forward action, with Rollback, and for non-Back starts
     * with Interrupt.
     */
    @NonNull
    protected abstract Animator getAnimator(ENavigatorAction initAction, ENavigatorAction action, long duration);

    /**
     * Applies gesture progress to the views; transformProgress is available to scale it and clamp
     * it to 0 to 1.
     */
    public abstract void setProgress(float progress);

    public final void startForwardAnimation(ENavigatorAction start) {
        Animator animator;
        View toStart = (start == ENavigatorAction.Back) ? getFrom() : getTo();
        final ENavigatorAction startAction = getInitAction();

        if (isSimpleAnimationMode()) {
            animator = getSimpleAnimator(startAction, start, getDuration());
        } else {
            animator = getAnimator(startAction, start, getDuration());
        }
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                INavigationListener listener;
                listener = getNavigationListener();
                if (listener != null) {
                    listener.onSwitchStarted(startAction);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                INavigationListener listener;
                listener = getNavigationListener();
                if (listener != null) {
                    listener.onSwitchFinished(startAction, start);
                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
        animator.addListener(listener);
        // Recorded before start so getLastAction reports this run even to callbacks fired during
        // start.
        lastAction = start;

        animator.start();


        // Stored with the start time so that a later startBackAnimation can cancel this animator
        // and size the reversal.
        this.animator = animator;
        startTime = System.currentTimeMillis();
    }

    @NonNull
    protected Animator getSimpleAnimator(ENavigatorAction start, ENavigatorAction action, long duration) {
        List<Animator> animators = new ArrayList<>(2);
        ObjectAnimator resultPartAnimator = null;
        Property<View, Float> property = View.ALPHA;
        if (start == ENavigatorAction.Forward) {
            if (action == ENavigatorAction.Forward) {
                resultPartAnimator = ObjectAnimator.ofFloat(getTo(), property, 1f);
                animators.add(ObjectAnimator.ofFloat(getFrom(), property, 0f));
            } else if (action == ENavigatorAction.Interrupt || action == ENavigatorAction.Rollback) {
                resultPartAnimator = ObjectAnimator.ofFloat(getTo(), property, 0f);
                animators.add(ObjectAnimator.ofFloat(getFrom(), property, 1f));
            }
        } else if (start == ENavigatorAction.Back) {
            if (action == ENavigatorAction.Back) {
                resultPartAnimator = ObjectAnimator.ofFloat(getFrom(), property, 0f);
                animators.add(ObjectAnimator.ofFloat(getTo(), property, 1f));

            } else if (action == ENavigatorAction.Rollback) {
                resultPartAnimator = ObjectAnimator.ofFloat(getFrom(), property, 1f);
                animators.add(ObjectAnimator.ofFloat(getTo(), property, 0f));
            }
        }

        if (resultPartAnimator == null) {
            throw new IllegalStateException("must be not null");
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animators.add(resultPartAnimator);
        animatorSet.playTogether(animators);
        // Setting the duration on the set applies it to every child animator.
        animatorSet.setDuration(duration);
        return animatorSet;
    }


    /**
     * Skips animation: reports the start, snaps the views to their end state, then reports the
     * finish with the initial action as both arguments. Needs a listener set through init.
     */
    public final void start() {
        getNavigationListener().onSwitchStarted(getInitAction());
        completeImmediately();

        getNavigationListener().onSwitchFinished(getInitAction(), getInitAction());
    }


    protected float transformProgress(float aProgress) {
        // Example: with a ratio of 2, progress 0.3 becomes 0.6, and 0.7 becomes 1.4, which is
        // clamped to 1.
        float progress = aProgress * progressRatio;
        return validateProgress(progress);
    }

    protected float validateProgress(float progress) {
        if (progress > 1f) {
            progress = 1f;
        } else if (progress < 0f) {
            progress = 0f;
        }
        return progress;
    }

    public void endProgress(float progress) {
        progress = transformProgress(progress);

        // The comparison is strict: with the default limit, 0.25 rolls back while 0.26 completes.
        if (progress > limitForEnd) {
            startForwardAnimation(getInitAction());
        } else {
            // A rollback always runs the full duration, unlike the interrupt reversal, which is
            // shortened to the elapsed time.
            animator = createBackAnimation(ENavigatorAction.Rollback, getDuration());
            lastAction = ENavigatorAction.Rollback;
            animator.start();
            startTime = System.currentTimeMillis();
        }
    }

    protected void setLimitForEnd(float limitForEnd) {
        this.limitForEnd = limitForEnd;
    }

    protected float getLimitForEnd() {
        return limitForEnd;
    }

    protected View getFrom() {
        return from;
    }

    protected View getTo() {
        return to;
    }

    protected INavigationListener getNavigationListener() {
        return navigationListener;
    }

    protected long getDuration() {
        return mDuration;
    }

    protected void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public ENavigatorAction getInitAction() {
        return initAction;
    }

    public ENavigatorAction getLastAction() {
        return lastAction;
    }

    protected void setProgressRatio(float progressRatio) {
        this.progressRatio = progressRatio;
    }

    protected boolean isSimpleAnimationMode() {
        return ApplicationConfiguration.EffectCongifuration.getSimpleAnimationEnabled();
    }

    /**
     * Drops the view and listener references and resets the flags so the instance can be
     * initialised again; startTime, duration, ratio and limit keep their values.
     */
    public void release() {
        from = null;
        to = null;
        navigationListener = null;
        initAction = null;
        animator = null;
        isRollbackPlaying = false;
        lastAction = null;
    }
}
