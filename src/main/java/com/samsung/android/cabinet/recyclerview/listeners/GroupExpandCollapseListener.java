/*
 * Callback pair receiving the ExpandableGroup itself, not positions, on collapse or expand.
 */
package com.samsung.android.cabinet.recyclerview.listeners;

import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupCollapsed(ExpandableGroup group);

    void onGroupExpanded(ExpandableGroup group);
}
