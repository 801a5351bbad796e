package com.samsung.sgi.app.launcher.windset.grid.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid cell in the search graph: the linear indexes of its neighbours and a visited flag.
 */
class Vertex {
    private final List<Integer> mList = new ArrayList<>();
    private boolean mVisited;

    List<Integer> getList() {
        return mList;
    }

    boolean isVisited() {
        return mVisited;
    }

    void setVisited(boolean visited) {
        mVisited = visited;
    }
}
