package com.samsung.android.cabinet.recyclerview.metadata;

/**
 * A flat adapter position resolved to a group index and, for a child row, a child index (-1 for
 * a group row).
 */
public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupPos;
    public int childPos;
    public int flatListPos;
    public int type;

    public ExpandableListPosition(int type, int groupPos, int childPos, int flatListPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.flatListPos = flatListPos;
    }
}
