/*
 * A LinearLayout that runs its own long-press timer and reports it to a listener, passing the
 * parent view. While not clickable, it blocks all touches to its children. A touch-down seen in
 * onInterceptTouchEvent posts a runnable after the system long-press timeout. When the runnable
 * fires it sets mLongPressHandled, and the interception and onTouchEvent then turn the following
 * release into a cancel so no click follows. A release or cancel removes the pending runnable.
 */
package com.samsung.android.notification;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class ExtendTileWidgetView extends LinearLayout {
    private static final String TAG = ExtendTileWidgetView.class.getSimpleName();
    /**
     * Kept here instead of being registered with View, so the framework's own long-click handling
     * never sees it.
     */
    private View.OnLongClickListener mLongClickListener;
    private Handler handler;
    private Runnable mLongPressed;
    private boolean mLongPressHandled;

    public ExtendTileWidgetView(Context context) {
        super(context);
        init();
    }

    public ExtendTileWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExtendTileWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExtendTileWidgetView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init(){
        // Bound to the looper of the thread that creates the view, which is where the long-press
        // runnable runs.
        handler = new Handler();
        mLongPressed = new Runnable() {
            public void run() {
                if (mLongClickListener != null) {
                    ViewParent vp = getParent();
                    if (vp != null) {
                        mLongPressHandled = true;
                        // The listener receives the parent cast to View, not this view.
                        mLongClickListener.onLongClick((View)vp);
                    }
                }
            }
        };
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l){
        mLongClickListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // When not clickable, every event is intercepted, so children get none and this view's
        // onTouchEvent handles them.
        if (!isClickable()) {
            result = true;
        } else {
            result = super.onInterceptTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLongPressHandled = false;
                // The flag is cleared first so a long press from an earlier gesture cannot
                // suppress this gesture's click.
                handler.postDelayed(mLongPressed, ViewConfiguration.getLongPressTimeout());
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacksAndMessages(null);
                // After a handled long press the release is taken here, so a child gets a cancel
                // instead of a click.
                result = result || mLongPressHandled;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (mLongPressHandled && event.getAction() == MotionEvent.ACTION_UP) {
            // The long press already handled this gesture; release it without performing a click.
            event.setAction(MotionEvent.ACTION_CANCEL);
            result = super.onTouchEvent(event);
            event.setAction(MotionEvent.ACTION_UP);
        } else {
            result = super.onTouchEvent(event);
        }

        // removeCallbacksAndMessages(null) clears everything on this view's own handler, which
        // only ever holds the long-press runnable.
        if (isClickable()) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        return result;
    }

    /**
     * Drops the listener, handler and runnable. Touch handling afterwards would reach the null
     * handler, so call this only once the view is finished.
     */
    public void destroy(){
        mLongClickListener = null;
        handler = null;
        mLongPressed = null;
    }
}
