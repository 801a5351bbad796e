/*
 * Paging operations that BasePageAdapter forwards to its delegator when one is set.
 */
package com.samsung.android.apptray.base;

public interface IPagerDelegator {

    int getCurrentIndex();

    void scrollLeft(boolean animate);

    void scrollRight(boolean animate);

    void scrollToIndex(int index, boolean animator);

}
