package com.samsung.android.baseview.page;

import android.support.v4.view.ViewPager;

/**
 * Page indicator for any type of the ViewPager.
 * Responsible for manipulating {@link android.support.v4.view.ViewPager}.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /**
     * Receives the page events the indicator forwards, since binding takes the pager's own
     * listener slot.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
