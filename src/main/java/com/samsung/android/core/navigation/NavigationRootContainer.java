/*
 * Full-size frame layout that can block touches to its children: while locked, it intercepts every
 * touch event so none reach them.
 */
package com.samsung.android.core.navigation;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NavigationRootContainer extends FrameLayout {
    private static final String TAG = NavigationRootContainer.class.getSimpleName();

    private boolean isTouchLocked;

    public NavigationRootContainer(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A locked state short-circuits the check, so the superclass is not consulted until
        // unlockEvent is called.
        return isTouchLocked || super.onInterceptTouchEvent(ev);
    }

    public void lockEvent() {
        isTouchLocked = true;
    }


    public void unlockEvent() {
        isTouchLocked = false;
    }
}
