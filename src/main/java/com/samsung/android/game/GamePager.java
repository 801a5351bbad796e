/*
 * Pager whose view pager stops paging while a resize is in progress. onStartResize disables the
 * view pager and onEndResize enables it again, so the two calls must come in pairs. Both touch
 * handlers check that enabled flag.
 */
package com.samsung.android.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.samsung.android.baseview.page.Pager;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public class GamePager extends Pager implements ResizeEventListener {

    private static final String TAG = GamePager.class.getSimpleName();

    public GamePager(Context context) {
        this(context, null);
    }

    public GamePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the view pager is disabled, touches are consumed here and never reach the pager's
        // own handling.
        return !getViewPager().isEnabled() || super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the view pager is disabled nothing is intercepted, so child views keep receiving
        // their events.
        return getViewPager().isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onStartResize(ResizeBtnType btnType) {
        getViewPager().setEnabled(false);
    }

    @Override
    public void onEndResize(ResizeBtnType resizeBtnType) {
        getViewPager().setEnabled(true);
    }
}
