/*
 * A pager adapter implements this as well, so the indicator can draw one image per page.
 */
package com.samsung.android.baseview.page;

public interface IPageIndicatorAdapter {
    int getPageIndicatorResId(int position);
    int getCount();
}
