/*
 * Finds a placement for a multi-cell widget near a starting anchor by breadth-first search over
 * only those top-left anchor cells where a widget of the current span fits inside the grid. The
 * anchor graph is cached per grid size and span and rebuilt when either changes. findEmpty asks an
 * ordering policy whether the widget's area is free at each candidate, while findPlaceToInset only
 * requires that the area holds no cell carrying the key set through setLockedKey. Both searches
 * write each candidate's row and column into the caller's layout params, so those params end at
 * the last position tried.
 */
package com.samsung.sgi.app.launcher.windset.grid.utils;

import android.util.SparseArray;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;
import com.samsung.sgi.app.launcher.windset.grid.ordering.IOrderingPolicy;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Knowing the shape of the widget, we can only navigate through possible cells of falling locations
 */
public class BreadthFirstSearchWidget {

    /**
     * Sentinel for no locked key; isLocked compares against it.
     */
    private static final int EMPTY_LOCK = -2;
    private int mRow = -1;
    private int mColumn = -1;
    /**
     * Span the cached graph was built for; together with mRow and mColumn, -1 forces a rebuild.
     */
    private int mSpanX = -1;
    private int mSpanY = -1;


    private final Queue<Integer> queue = new LinkedList<>();
    /**
     * Keyed by full-grid index row * mColumn + column, so keys are sparse: a 4x4 grid with a 2x2
     * span has anchors only at 0, 1, 2, 4, 5, 6, 8, 9, 10.
     */
    private final SparseArray<Vertex> graph = new SparseArray<>();
    //store key to locked cells;
    private int mLockedKey = EMPTY_LOCK;


    private void buildGraph(int aRow, int aColumn, int aSpanY, int aSpanX) {
        if (!isSizeSame(aRow, aColumn) || !isSpanSame(aSpanY, aSpanX)) {
            release();

            mRow = aRow;
            mColumn = aColumn;
            mSpanY = aSpanY;
            mSpanX = aSpanX;

            populateVertex();
        }
    }

    private boolean isSpanSame(int aSpanY, int aSpanX) {
        return mSpanY == aSpanY && mSpanX == aSpanX;
    }

    private boolean isSizeSame(int aRow, int aColumn) {
        return mRow == aRow && aColumn == mColumn;
    }


    private void clearVisited() {
        for (int i = 0; i < graph.size(); i++) {
            Vertex vertex = graph.get(graph.keyAt(i));
            if(vertex != null)
            {
                vertex.setVisited(false);
            }
        }
        queue.clear();
    }

    private void populateVertex() {
        // Upper bounds are inclusive: the last anchor row is mRow - mSpanY so the widget's bottom
        // edge still lands on the grid; a span larger than the grid produces no vertices at all.
        for (int row = 0; row <= mRow - mSpanY; row++) {
            for (int column = 0; column <= mColumn - mSpanX; column++) {
                graph.append(row * mColumn + column, (allocateVertexWithNode(row, column)));
            }
        }
    }

    /**
     * Same eight-neighbour order as the single-cell search, but right and bottom links stop at the
     * last anchor column and row rather than the grid edge. When the span equals the grid size the
     * only vertex has no links.
     */
    private Vertex allocateVertexWithNode(int y, int x) {
        Vertex vertex = new Vertex();
        //right side
        if (x < mColumn - mSpanX) {
            vertex.getList().add(y * mColumn + (x + 1));
        }
        //left side;
        if (x > 0) {
            vertex.getList().add(y * mColumn + (x - 1));
        }
        //top;
        if (y > 0) {
            vertex.getList().add((y - 1) * mColumn + x);
        }
        //bottom
        if (y < mRow - mSpanY) {
            vertex.getList().add((y + 1) * mColumn + x);
        }
        //top left;
        if (x > 0 && y > 0) {
            vertex.getList().add((y - 1) * mColumn + (x - 1));
        }
        //top right;
        if (x < mColumn - mSpanX && y > 0) {
            vertex.getList().add((y - 1) * mColumn + (x + 1));
        }
        //bottom left
        if (x > 0 && y < mRow - mSpanY) {
            vertex.getList().add((y + 1) * mColumn + (x - 1));
        }
        //bottom right;
        if (x < mColumn - mSpanX && y < mRow - mSpanY) {
            vertex.getList().add((y + 1) * mColumn + (x + 1));
        }

        return vertex;
    }

    /**
     * The locked key is left as it is and survives release.
     */
    public void release() {
        queue.clear();
        for (int i = 0; i < graph.size(); i++) {
            Vertex vertex = graph.get(graph.keyAt(i));
            if(vertex != null) {
                List<Integer> list = vertex.getList();
                if (list != null) {
                    list.clear();
                }
            }
        }
        graph.clear();
        mRow = -1;
        mColumn = -1;
        mSpanX = -1;
        mSpanY = -1;
    }


    /**
     * Clearing first matters because several exits below return without resetting the visited
     * flags. The start index must be an anchor vertex, or the first poll finds no vertex and -1 is
     * returned; a start vertex without links also yields -1. The start position itself is never
     * tested, and a candidate is marked visited only after the policy rejects it.
     */
    public int findEmpty(IOrderingPolicy orderingPolicy, IGridModel aGrid, int index, ILayoutParams aLayoutParams) {
        buildGraph(aGrid.getRowCount(), aGrid.getColumnCount(), aLayoutParams.getSpanY(), aLayoutParams.getSpanX());

        int result = -1;
        int i;
        // drop state left over by a search that ended early
        clearVisited();
        queue.add(index);
        Vertex vrt = graph.get(index);
        if (vrt != null) {
            vrt.setVisited(true);
        }
        while (!queue.isEmpty()) {
            int v = queue.poll();
            Vertex vertexInner = graph.get(v);
            if (vertexInner == null) {
                return -1;
            }
            List<Integer> list = vertexInner.getList();
            if (list.isEmpty()) {
                return result;
            }
            for (i = 0; i < list.size(); i++) {
                Vertex vertex = graph.get(v);
                if (vertex == null) {
                    return -1;
                }
                int intValue = (int) vertex.getList().get(i);
                Vertex vert = graph.get(intValue);
                if (vert == null) {
                    return -1;
                }
                if (!vert.isVisited()) {
                    // The policy reads the position from aLayoutParams, so the params are
                    // overwritten for each candidate and stay at the last one tried when nothing
                    // is free.
                    aLayoutParams.setColumn(aGrid.calculateColumn(intValue));
                    aLayoutParams.setRow(aGrid.calculateRow(intValue));
                    if (orderingPolicy.isEmpty(aGrid, aLayoutParams)) {
                        result = intValue;
                        clearVisited();
                        return result;
                    } else {
                        vert.setVisited(true);
                        queue.add(intValue);
                    }
                }
            }
        }

        clearVisited();
        return result;
    }

    /**
     * Same breadth-first walk as findEmpty, but a candidate qualifies when no cell in its span
     * area carries the locked key, whatever else occupies it. Here a candidate is tested before
     * its visited flag is checked, so an anchor already rejected may be tested again; the start
     * index must still be an anchor vertex.
     */
    public int findPlaceToInset(InhomogeneousItemOrderingPolicy orderingPolicy, IGridModel aGrid, int index, ILayoutParams aLayoutParams) {
        buildGraph(aGrid.getRowCount(), aGrid.getColumnCount(), aLayoutParams.getSpanY(), aLayoutParams.getSpanX());

        int result = -1;
        int i;
        // drop state left over by a search that ended early
        clearVisited();
        queue.add(index);
        Vertex vrt = graph.get(index);
        if(vrt != null) {
            vrt.setVisited(true);
        }
        while (!queue.isEmpty()) {
            int v = queue.poll();
            Vertex vvt = graph.get(v);
            if(vvt == null) {
                return -1;
            }
            for (i = 0; i < vvt.getList().size(); i++) {
                Vertex vertex = graph.get(v);
                if(vertex == null)
                {
                    return -1;
                }
                int intValue = (int) vertex.getList().get(i);
                aLayoutParams.setColumn(aGrid.calculateColumn(intValue));
                aLayoutParams.setRow(aGrid.calculateRow(intValue));
                if (!isOcupiteByLockedKey(aGrid, aLayoutParams)) {
                    result = intValue;
                    clearVisited();
                    return result;
                } else {
                    Vertex vert = graph.get(intValue);
                    if(vert == null)
                    {
                        return -1;
                    }
                    if (!vert.isVisited()) {
                        vert.setVisited(true);
                        queue.add(intValue);
                    }
                }
            }
        }

        clearVisited();
        return result;
    }

    public boolean isOcupiteByLockedKey(IGridModel aGridModel, ILayoutParams aLayoutParams) {

        return isOcupiteByLockedKey(aGridModel
                , aLayoutParams.getRow()
                , aLayoutParams.getColumn()
                , aLayoutParams.getSpanY()
                , aLayoutParams.getSpanX());

    }

    /**
     * Scans the spanY by spanX rectangle starting at the given row and column; cells the grid
     * returns as null are ignored. With no lock set, cell keys are compared against EMPTY_LOCK.
     */
    private boolean isOcupiteByLockedKey(IGridModel aGrid, int aRow, int aColumn, int aSpanY, int aSpanX) {

        for (int i = aRow; i < aRow + aSpanY; i++) {
            for (int j = aColumn; j < aColumn + aSpanX; j++) {
                Cell cell = aGrid.getCellByRowColumn(i, j);
                // Returns occupite;
                if (cell != null && (cell.getKey() == mLockedKey)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("\n");
        for (int i = 0; i < graph.size(); i++) {
            Vertex vertex = graph.get(graph.keyAt(i));
            if(vertex != null)
            {
                sb.append(vertex.toString());
            }else {
                sb.append("vertex: null");
            }
            sb.append("; ");
        }
        return sb.toString();
    }

    /**
     * The lock stays in force across searches and release until clearLockedKey is called.
     */
    public void setLockedKey(int aLockedKey) {
        mLockedKey = aLockedKey;
    }

    public void clearLockedKey() {
        mLockedKey = EMPTY_LOCK;
    }

    public int getLockedKey() {
        return mLockedKey;
    }

    public boolean isLocked() {
        return mLockedKey != EMPTY_LOCK;
    }
}
