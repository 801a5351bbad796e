package com.samsung.android.baseview.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.samsung.android.apptray.base.IPagerDelegator;

/**
 * Wraps the ViewPager declared as its child in the layout and pages it for the drag and page
 * controllers.
 */
public class Pager extends FrameLayout implements IPagerDelegator {

    private ViewPager mViewPager;
    private float mDownX;
    private float mDownY;

    public Pager(Context context) {
        this(context, null);
    }

    public Pager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && mViewPager == null; i++) {
            if (getChildAt(i) instanceof ViewPager) {
                mViewPager = (ViewPager) getChildAt(i);
            }
        }
    }

    /**
     * A mainly vertical move past the touch slop is taken from the pages and left unconsumed, so
     * the navigator sees it as a scroll gesture (cabinet up, widgets down).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = Math.abs(ev.getY() - mDownY);
            return dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > Math.abs(ev.getX() - mDownX);
        }
        return false;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void scrollLeft(boolean animate) {
        mViewPager.setCurrentItem(getCurrentIndex() - 1, animate);
    }

    @Override
    public void scrollRight(boolean animate) {
        mViewPager.setCurrentItem(getCurrentIndex() + 1, animate);
    }

    @Override
    public void scrollToIndex(int index, boolean animate) {
        mViewPager.setCurrentItem(index, animate);
    }
}
