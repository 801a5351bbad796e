/*
 * Root container that passes each touch event, together with the result of normal child dispatch,
 * to a dispatch listener, and forwards layout bounds to a layout listener.
 */
package com.samsung.android.core.navigation.continuous;

import android.content.Context;
import android.view.MotionEvent;

import com.samsung.android.core.navigation.NavigationRootContainer;

class ContinuousNavigationContainer extends NavigationRootContainer {

    interface ILayoutChangeListener {
        void onLayout(boolean changed, int l, int t, int r, int b);
    }

    private IDispatchListener dispatchListener;

    private ILayoutChangeListener layoutChange;

    public ContinuousNavigationContainer(Context context) {
        super(context);
    }

    public void setDispatchListener(IDispatchListener listener) {
        this.dispatchListener = listener;
    }

    public void setLayoutChange(ILayoutChangeListener layoutChange) {
        this.layoutChange = layoutChange;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first; res is passed on as the muted flag, telling the listener
        // whether the event was consumed.
        boolean res = super.dispatchTouchEvent(ev);
        if (null != dispatchListener) {
            dispatchListener.dispatch(ev, res);
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claiming only ACTION_DOWN keeps the rest of the stream coming here when no child takes
        // it, while later events report false so gesture detection can run on them.
        return ev.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != layoutChange) {
            layoutChange.onLayout(changed, l, t, r, b);
        }
    }

}
