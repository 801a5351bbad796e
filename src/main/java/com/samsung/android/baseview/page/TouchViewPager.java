/*
 * A ViewPager that lets the pager handle a gesture only while it moves mostly sideways. The first
 * move past the touch slop decides: a steep move or one with several pointers cancels the pager's
 * gesture, and every later event up to the lift is refused. setProcessTouchAllow(false) turns the
 * filter off and passes all events straight through.
 */
package com.samsung.android.baseview.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;

public class TouchViewPager extends ViewPager {
    private static final String TAG = TouchViewPager.class.getSimpleName();

    /**
     * Squared touch slop, compared with the squared move length so no square root is needed. For
     * example, a slop of 8px gives 64, and a move of (5, 5), whose squared length is 50, is still
     * passed to the pager.
     */
    private final float ID_DELTA_LENGTH_TRESHOLD;
    /**
     * Bound in radians on atan(|dx/dy|), about 63 degrees away from the vertical.
     */
    private static final float ID_TANGENS = 1.1f;
    private boolean isCapturedTouch;
    private float mDownY;
    private float mDownX;

    private boolean processTouchAllow = true;

    public TouchViewPager(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        ID_DELTA_LENGTH_TRESHOLD = vc.getScaledTouchSlop() * vc.getScaledTouchSlop();
    }

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        ID_DELTA_LENGTH_TRESHOLD = vc.getScaledTouchSlop() * vc.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        {
            if (!processTouchAllow) {
                return super.dispatchTouchEvent(ev);
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Start point for the slop and angle checks of this gesture.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // The lift that ends a captured gesture clears the flag and is refused too, so the
                // next gesture is filtered afresh.
                if (isCapturedTouch) {
                    isCapturedTouch = false;
                    return false;
                }
            } else if (!isCapturedTouch) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float deltaX = mDownX - ev.getRawX();
                    float deltaY = mDownY - ev.getRawY();

                    float _squreDeltaLength = deltaX * deltaX + deltaY * deltaY;

                    if (_squreDeltaLength < ID_DELTA_LENGTH_TRESHOLD) {
                        return super.dispatchTouchEvent(ev);
                    }

                    // Example: dx 30, dy 10 gives atan(3) ≈ 1.25, above 1.1, so the pager keeps
                    // the move. dx 10, dy 10 gives atan(1) ≈ 0.79, so the gesture is captured. A
                    // purely horizontal move divides to infinity, giving π/2, which also passes.
                    if (ID_TANGENS < Math.atan(Math.abs(deltaX / deltaY)) && ev.getPointerCount() == 1) {
                        return super.dispatchTouchEvent(ev);
                    }

                    // Cancel the pager's gesture and stop passing the rest of it on
                    MotionEvent _event = MotionEvent.obtain(ev);
                    _event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(_event);
                    _event.recycle();

                    isCapturedTouch = true;
                    return false;
                }
            } else {
                // Every move after a capture is refused.
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setProcessTouchAllow(boolean processTouchAllow) {
        this.processTouchAllow = processTouchAllow;
        if (!processTouchAllow) {
            if(ApplicationConfiguration.TestConfig.isStrictMode()){
                if(isCapturedTouch){
                    throw new IllegalAccessError("is it valid case?");
                }
            }

            // Dropping the captured state means that once filtering resumes, the next gesture is
            // not refused.
            isCapturedTouch = false;
        }
    }
}
