/*
 * Computes every position by walking the groups from the first one, so each lookup is linear in
 * the number of groups. Expansion state is stored in the groups themselves, and this class only
 * reads it.
 */
package com.samsung.android.cabinet.recyclerview;

import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableListPosition;

import java.util.List;

/**
 * Maps flat adapter positions to groups and children. A group shows its header row, plus its
 * getItemCount() children when it is expanded.
 */
public class ExpandableList {
    public List<? extends ExpandableGroup> groups;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    private int numberOfVisibleItemsInGroup(int group) {
        ExpandableGroup g = groups.get(group);
        // An expanded group with 3 items counts 4 rows; a collapsed group counts 1.
        return g.isExpanded() ? g.getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    /**
     * Take group A, expanded with 2 items, and group B, collapsed. The rows are 0 A, 1 A child 0,
     * 2 A child 1, 3 B. Flat 2 gives CHILD of group 0 at child index 1, and flat 3 gives GROUP 1.
     */
    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int pos = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int count = numberOfVisibleItemsInGroup(i);
            if (pos == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatPos);
            } else if (pos < count) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, pos - 1, flatPos);
            }
            pos -= count;
        }
        // A position at or past getVisibleItemCount ends here.
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition listPosition) {
        return groups.get(listPosition.groupPos);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int flat = 0;
        for (int i = 0; i < groupIndex; i++) {
            flat += numberOfVisibleItemsInGroup(i);
        }
        return flat;
    }

    public int getFlattenedChildIndex(int groupIndex, int childIndex) {
        // Meaningful only for an expanded group, since a collapsed group shows no child rows.
        return getFlattenedGroupIndex(groupIndex) + 1 + childIndex;
    }

    public void clear() {
        // Empties the caller's list itself, because groups is the same list object that was passed
        // in.
        groups.clear();
    }
}
