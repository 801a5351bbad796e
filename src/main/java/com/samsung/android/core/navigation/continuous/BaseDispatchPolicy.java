/*
 * Classifies a touch stream into one locked gesture and, once a listener is attached, turns finger
 * travel into progress between 0 and 1. dispatch records the down point and feeds every event to a
 * VelocityTracker and a ScaleGestureDetector. It then tries calcGesture on unhandled moves until a
 * direction is locked, and otherwise reports progress measured from where listening began. A scale
 * begun by the detector locks ScaleStart during feedTrackers, before calcGesture runs. On up or
 * cancel, stopListening sends a final value, chosen by vertical fling speed or by position, and
 * clearState drops the listener and the locked gesture.
 */
package com.samsung.android.core.navigation.continuous;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseDispatchPolicy implements IDispatchPolicy, ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = BaseDispatchPolicy.class.getSimpleName();
    private static final float ID_TANGENS = 1.0471976f;// 60grad
    private static final float RatioForMaxDistance = 0.26f;

    private static final float VelovityLimitToEnd = 2500;
    /**
     * Touch slop squared, because calcGesture compares it with a squared distance and so needs no
     * square root.
     */
    private final float ID_DELTA_LENGTH_TRESHOLD;

    private VelocityTracker mVelocityTracker = null;

    private IProgressListener progressListener;
    private PointF mDownRawPoint = new PointF();
    private PointF mStartListeningRawPoint = new PointF();
    private Rect mScreenSize = new Rect(0, 0, 1000, 1000);
    /**
     * Finger travel in pixels that maps to progress 1; it stays 0 until setScreenSize runs.
     */
    private float maxDistance;

    /**
     * Set on the first event handled after a listener is attached; the point recorded then is the
     * origin for progress.
     */
    private boolean isListeningInProgress;

    /**
     * Gesture locked for the current touch stream; null until calcGesture or a scale callback sets
     * it, and reset in clearState.
     */
    private EGestureType lockedGusture;

    private ScaleGestureDetector scaleGestureDetector;

    public BaseDispatchPolicy(Context ctx) {
        scaleGestureDetector = new ScaleGestureDetector(ctx, this);
        ViewConfiguration viewCfg = ViewConfiguration.get(ctx);
        ID_DELTA_LENGTH_TRESHOLD = viewCfg.getScaledTouchSlop() * viewCfg.getScaledTouchSlop();
        initVelocityTracker();
    }

    @Override
    public void destroy() {
        // Dropping the listener first keeps stopListening from reporting to it; feedTrackers uses
        // both trackers, so dispatch must not run after this.
        startListening(null);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        scaleGestureDetector = null;
    }

    public void setScreenSize(int l, int t, int r, int b) {
        mScreenSize.set(l, t, r, b);
        // Example: bottom 1920 gives maxDistance 499.2 pixels of travel for full progress.
        maxDistance = mScreenSize.bottom * RatioForMaxDistance;
    }

    @Override
    public EGestureType dispatch(MotionEvent e, boolean isChildProcess) {
        // getAction keeps the pointer index bits, so secondary pointer down and up events match
        // none of these cases and fall to the progress branch below.
        final int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownRawPoint.set(e.getRawX(), e.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stopping runs before the progress branch, and clearState nulls the listener, so
                // the up event itself produces no extra progress update.
                if (isListening() || lockedGusture != null) {
                    stopListening(e);
                }
                break;
        }

        // Feeding first lets onScaleBegin lock ScaleStart during this same event, which then skips
        // calcGesture.
        feedTrackers(e);
        // A direction is sought only while no child consumed the event and nothing is locked; on
        // ACTION_DOWN calcGesture always returns null, since the offset from the just-recorded
        // down point is zero.
        if (!isChildProcess && lockedGusture == null
                && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)) {
            lockedGusture = calcGesture(e);
        } else {
            if (null != progressListener) {
                // The first reported event fixes the progress origin, so travel before the
                // listener was attached does not count.
                if (!isListeningInProgress) {
                    isListeningInProgress = true;
                    mStartListeningRawPoint.set(e.getRawX(), e.getRawY());
                }

                progressListener.onProgressUpdate(calculateProgress(e));
            }
        }
        return lockedGusture;
    }

    private void feedTrackers(MotionEvent touchEvent) {
        MotionEvent temp = MotionEvent.obtain(touchEvent);
        if (null != temp) {
            mVelocityTracker.addMovement(temp);
            scaleGestureDetector.onTouchEvent(temp);
            temp.recycle();
        }
    }

    // abslute position : Y0 - startPos
    // normalized to 1
    private float calculateProgress(MotionEvent e) {
        // Example: ScrollUp with start y 1500, current y 1250 and maxDistance 499.2 gives 250 /
        // 499.2, about 0.50; moving the wrong way clamps to 0, and scale gestures stay 0.
        float Progress = 0;
        final float absDelta;
        if (lockedGusture == EGestureType.ScrollUp) {
            absDelta = mStartListeningRawPoint.y - e.getRawY();

            Progress = absDelta / maxDistance;

        } else if (lockedGusture == EGestureType.ScrollDown) {
            absDelta = e.getRawY() - mStartListeningRawPoint.y;
            Progress = absDelta / maxDistance;

        } else if (lockedGusture == EGestureType.ScrollRight) {
            Progress = (e.getRawX() - mStartListeningRawPoint.x) / maxDistance;

        } else if (lockedGusture == EGestureType.ScrollLeft) {
            Progress = (-(e.getRawX() - mStartListeningRawPoint.x)) / maxDistance;
        }

        if (Progress < 0) {
            Progress = 0;
        } else if (Progress > 1) {
            Progress = 1;
        }
        return Progress;

    }

    @Override
    public PointF getStartPoint() {
        return mDownRawPoint;
    }

    @Override
    public void startListening(IProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public boolean isListening() {
        return isListeningInProgress;
    }

    protected void stopListening(MotionEvent e) {
        final float endProgress;
        if (null != progressListener) {
            // Units of 1000 give pixels per second to compare with the 2500 limit; only the y
            // component is checked, whatever the gesture.
            mVelocityTracker.computeCurrentVelocity(1000);
            float yVelocity = mVelocityTracker.getYVelocity();
            if (Math.abs(yVelocity) > VelovityLimitToEnd) {
                endProgress = calculateProgressByVelocity(yVelocity, lockedGusture, VelovityLimitToEnd);
                progressListener.onStopListening(endProgress);
            } else {
                // If up arrives before any progress event, the origin becomes the up point itself,
                // so the final progress is 0.
                if (!isListeningInProgress) {
                    mStartListeningRawPoint.set(e.getRawX(), e.getRawY());
                }
                endProgress = calculateProgress(e);
                progressListener.onStopListening(endProgress);
            }
        }

        // Runs even without a listener, so a locked gesture never outlives its touch stream.
        clearState();
    }

    private void clearState() {
        startListening(null);
        isListeningInProgress = false;
        lockedGusture = null;
        mVelocityTracker.clear();
    }

    /**
     * @return 0 or 1
     */
    private float calculateProgressByVelocity(float velocity, EGestureType type, final float limit) {
        // Negative y velocity means an upward fling: ScrollUp then completes with 1 and ScrollDown
        // falls back to 0; horizontal and scale types always get 1.
        float progress;
        if (type == EGestureType.ScrollUp) {
            progress = velocity < 0 ? 1 : 0;
        } else if (type == EGestureType.ScrollDown) {
            progress = velocity < 0 ? 0 : 1;
        } else {
            progress = 1;
            Log.e(TAG, "calculateProgressByVelocity: need implement for another gesture type");
        }
        return progress;
    }

    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    protected EGestureType calcGesture(MotionEvent e) {
        float dx = mDownRawPoint.x - e.getRawX(); // + - left
        float dy = mDownRawPoint.y - e.getRawY(); // + - up
        float delta2 = dx * dx + dy * dy;
        // Example: touch slop 8 gives threshold 64, so an offset of (5, 6) with squared length 61
        // returns null and a later move tries again.
        if (delta2 < ID_DELTA_LENGTH_TRESHOLD) {
            return null;
        }

        dx = Math.abs(dx);
        dy = Math.abs(dy);

        // The longer axis wins only if it is at least ID_TANGENS times the shorter one: dx 10 and
        // dy 12 gives 1.2 and a vertical scroll, while dx 10 and dy 10 gives 1.0 and null, so
        // near-diagonal moves stay unlocked.
        if (dx <= dy) {
            if (dx == 0 || dy / dx >= ID_TANGENS) {
                // Screen y grows downward, so a raw y larger than the down point is a downward
                // scroll.
                if (e.getRawY() > mDownRawPoint.y) {
                    return EGestureType.ScrollDown;
                }

                if (e.getRawY() < mDownRawPoint.y) {
                    return EGestureType.ScrollUp;
                }
            }
        } else {
            if (dy == 0 || dx / dy >= ID_TANGENS) {
                if (e.getRawX() > mDownRawPoint.x) {
                    return EGestureType.ScrollRight;
                }

                if (e.getRawX() < mDownRawPoint.x) {
                    return EGestureType.ScrollLeft;
                }
            }
        }

        // unknown gesture
        return null;
    }

    /**
     * Product of the per-step scale factors since onScaleBegin, which resets it to 1.
     */
    private float scaleFactor;

    @Override
    public boolean onScale(ScaleGestureDetector mScalor) {
        scaleFactor *= mScalor.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Overrides any scroll already locked; with lockedGusture non-null, calcGesture no longer
        // runs for the rest of the stream.
        lockedGusture = EGestureType.ScaleStart;
        scaleFactor = 1;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        // scaleFactor holds the product of the per-step factors from onScale; below 1 means the
        // fingers moved together overall.
        if (scaleFactor < 1) {
            lockedGusture = EGestureType.ScaleEndIn;

        } else {
            lockedGusture = EGestureType.ScaleEndOut;
        }
    }
}
