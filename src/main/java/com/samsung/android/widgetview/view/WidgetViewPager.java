/*
 * Passes only single-pointer touches through a view pager, reports taps and long presses to an
 * optional listener, and flags steep vertical drags. Events with more pointers reach the pager
 * only as a cancel. Every event the pager handles also goes to a GestureDetector, whose tap and
 * long-press callbacks forward to the listener while the other callbacks consume nothing. When
 * built from XML, two attributes give the pivot as fractions of width and height, applied on the
 * first pre-draw when the size is known.
 */
package com.samsung.android.widgetview.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.samsung.sgi.app.launcher.R;

public class WidgetViewPager extends ViewPager implements GestureDetector.OnGestureListener {

    private static final String TAG = WidgetViewPager.class.getSimpleName();
    /**
     * Angle limit in radians, about 74.5 degrees from horizontal, that a drag must exceed to be
     * captured.
     */
    private static final float ID_TANGENS = 1.3f;
    private static final float INVALID_VALUE = -1F;
    /**
     * Square of the touch slop, compared with the squared drag length so no square root is needed;
     * a slop of 24 px gives 576.
     */
    private final float ID_DELTA_LENGTH_TRESHOLD;
    private float mDownX;
    private float mDownY;
    private boolean isCapturedTouch;
    private IViewPagerListener mViewPagerListener;
    private GestureDetector mGestureDetector;


    public interface IViewPagerListener {

        void onClick();

        void onLongPress();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public WidgetViewPager(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        ID_DELTA_LENGTH_TRESHOLD = vc.getScaledTouchSlop() * vc.getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, this);
    }

    public WidgetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        ID_DELTA_LENGTH_TRESHOLD = vc.getScaledTouchSlop() * vc.getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, this);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetViewPager, 0, 0);
        float pivotX;
        float pivotY;
        try {
            // Indexes 0 and 1 are the first two attributes of the WidgetViewPager styleable; a
            // missing value reads as -1 and leaves the default pivot.
            pivotX = typedArray.getFloat(0, INVALID_VALUE);
            pivotY = typedArray.getFloat(1, INVALID_VALUE);
        } finally {
            typedArray.recycle();
        }
        final float finalPivotX = pivotX;
        final float finalPivotY = pivotY;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Only fractions from 0 to 1 are applied: 0.5 on a 1080 px wide pager puts the
                // pivot at 540.
                if (finalPivotX != INVALID_VALUE && finalPivotX >= 0.f && finalPivotX <= 1.f) {
                    setPivotX(finalPivotX * getWidth());
                }
                if (finalPivotY != INVALID_VALUE && finalPivotY >= 0.f && finalPivotY <= 1.f) {
                    setPivotY(finalPivotY * getHeight());
                }

                return true;
            }
        });
    }

    /**
     * Events with more than one pointer are passed on to the pager as a cancel event only and are not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res;
        if (ev.getPointerCount() <= 1) {
            res = super.dispatchTouchEvent(ev);
        } else {
            // The copy is changed and recycled, leaving the caller's event untouched, and the
            // pager's own return value is discarded.
            MotionEvent event = MotionEvent.obtain(ev);
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            event.recycle();
            res = false;
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance independent of the pager's own scale
                // and position.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = mDownX - ev.getRawX();
                final float deltaY = mDownY - ev.getRawY();
                final float deltaLength = deltaX * deltaX + deltaY * deltaY;
                float tangensX = (float) Math.atan(Math.abs(deltaX / deltaY));
                // In radians; when deltaX is 0 the ratio is infinite and atan gives about 1.571,
                // which passes the limit.
                double tangensY = Math.atan(Math.abs(deltaY / deltaX));
                // Example: deltaX 10 and deltaY 50 give length 2600 and atan(5) ≈ 1.373, captured;
                // deltaX 20 gives atan(2.5) ≈ 1.190, not captured.
                if (deltaLength > ID_DELTA_LENGTH_TRESHOLD && tangensY > ID_TANGENS && ev.getPointerCount() == 1) {
                    isCapturedTouch = true;
                    res = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The UP or CANCEL that ends a captured drag also returns false and clears the
                // flag for the next gesture.
                if (isCapturedTouch) {
                    isCapturedTouch = false;
                    res = false;
                }
                break;
        }
        // Fed after the pager's own handling, so taps and long presses are detected whatever
        // result is returned.
        mGestureDetector.onTouchEvent(ev);
        return res;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The value has no effect on what onTouchEvent returns, since the detector's result is not
        // used there.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mViewPagerListener != null) {
            mViewPagerListener.onClick();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mViewPagerListener != null) {
            mViewPagerListener.onLongPress();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setViewPagerListener(IViewPagerListener viewPagerListener) {
        this.mViewPagerListener = viewPagerListener;
    }
}
