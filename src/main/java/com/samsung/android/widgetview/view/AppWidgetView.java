/*
 * Hosts an app widget and watches every touch that passes through it, both when it intercepts
 * events meant for the widget's children and when it handles its own. A press starts on
 * ACTION_DOWN; a MOVE arriving more than 500 ms later fires one long click, then blocks both the
 * later click and further position saving until the next DOWN. Otherwise each event's coordinates
 * become the last touch point, which getLastTouch returns. Setting the widget disabled makes the
 * view intercept every event, so its own onTouchEvent handles them instead of the children. Widget
 * sizes given in pixels are converted to dp, with the provider's default padding added, before
 * being passed on.
 */
package com.samsung.android.widgetview.view;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

public class AppWidgetView extends AppWidgetHostView {

    private static final String TAG = AppWidgetView.class.getSimpleName();

    /**
     * Milliseconds a press must last, measured when a MOVE event arrives, before a long click
     * fires.
     */
    private static final int ON_LONG_CLICK_DELAY = 500;
    private long mDown;
    private boolean mAppWidgetEnabled = true;
    private boolean mEnableSaveLastPos = true;
    /**
     * Cleared once a long click fires so the ACTION_UP of the same gesture does not also click;
     * set again on the next DOWN.
     */
    private boolean mLongClickEnabled = true;

    private Point mLastTouch;

    public AppWidgetView(Context context) {
        super(context);
    }

    public void setLastTouch(Point lastPos) {
        // Ignored between a long click and the next DOWN, so the last point stays at the event
        // before the long click fired.
        if (mEnableSaveLastPos) {
            if (lastPos.x >= 0 && lastPos.y >= 0) {
                mLastTouch = lastPos;
            } else {
                Log.e(TAG, "setLastTouch: value is < 0 -> " + lastPos);
            }
        }
    }

    public Point getLastTouch() {
        return mLastTouch;
    }

    /**
     * Stores the point as given, without the negative-value check or the long-click lock that
     * setLastTouch applies, so null is accepted.
     */
    public void serLastTouch(Point lastTouch) {
        this.mLastTouch = lastTouch;
    }

    public boolean isAppWidgetEnabled() {
        return mAppWidgetEnabled;
    }

    public void setAppWidgetEnabled(boolean appWidgetEnabled) {
        this.mAppWidgetEnabled = appWidgetEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        catchLongClickAndSaveLastPos(ev);
        // Returning true while disabled takes the event stream away from the widget's children.
        return !mAppWidgetEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        catchLongClickAndSaveLastPos(event);
        // Every ACTION_UP that reaches this view clicks unless a long click fired, and every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && mLongClickEnabled) {
            performClick();
        }
        return true;
    }

    private void catchLongClickAndSaveLastPos(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                mLongClickEnabled = true;
                mEnableSaveLastPos = true;
                mDown = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a MOVE can fire the long click, so a press whose only later event is UP
                // never long-clicks; DOWN at 1000 ms and MOVE at 1600 ms gives 600 > 500.
                boolean isCheckedElapsedTime = System.currentTimeMillis() - mDown > ON_LONG_CLICK_DELAY;
                if (isCheckedElapsedTime && mLongClickEnabled) {
                    performLongClick();
                    mLongClickEnabled = false;
                    mEnableSaveLastPos = false;
                }
                break;
        }
        // Runs for every action after the flags are updated, so the MOVE that fires the long click
        // is already blocked from being saved.
        setLastTouch(new Point((int) event.getX(), (int) event.getY()));
    }

    @Override
    public void updateAppWidgetSize(Bundle newOptions, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        AppWidgetProviderInfo appWidgetInfo = getAppWidgetInfo();
        Rect rect = null;
        float density = getResources().getDisplayMetrics().density;
        if (appWidgetInfo != null) {
            // With no provider info no padding is added and the sizes are only converted.
            rect = getDefaultPaddingForWidget(getContext(), appWidgetInfo.provider, rect);
        }
        int xPaddingDips = 0;
        int yPaddingDips = 0;
        if (rect != null) {
            // Padding is divided by density and then added to the sizes after they are
            // converted: minWidth 300, padding 16+16, density 2 gives 16, then 300/2+16 = 166.
            xPaddingDips = (int) ((rect.left + rect.right) / density);
            yPaddingDips = (int) ((rect.top + rect.bottom) / density);
        }
        super.updateAppWidgetSize(newOptions, convertPixelsToDp(minWidth) + xPaddingDips, convertPixelsToDp(minHeight) + yPaddingDips,
                convertPixelsToDp(maxWidth) + xPaddingDips, convertPixelsToDp(maxHeight) + yPaddingDips);
    }

    public int convertPixelsToDp(int pixels) {
        Resources r = getContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Truncates toward zero: 301 px at density 2.0 gives 150 dp.
        int dp = (int) ((float) pixels / metrics.density);
        return dp;
    }
}
