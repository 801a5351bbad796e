/*
 * Callback pair receiving a start position and item count.
 */
package com.samsung.android.cabinet.recyclerview.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
