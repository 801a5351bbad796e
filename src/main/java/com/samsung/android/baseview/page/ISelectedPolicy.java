/*
 * Maps page indices to indicator dot indices and back when pages outnumber dots.
 */
package com.samsung.android.baseview.page;

public interface ISelectedPolicy {
    int getVirtualIndex(int aRealIndex);
    int getRealIndex(int aVirtualIndex);
    boolean isInGroup(int aIndex);
    void config(int realCountItems, int maxCountItems);
}
