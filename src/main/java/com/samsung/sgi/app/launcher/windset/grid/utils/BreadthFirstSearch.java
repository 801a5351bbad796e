/*
 * Finds the empty grid cell nearest to a given cell by breadth-first search over an adjacency
 * graph in which each cell links to up to eight surrounding cells. The graph is built lazily for
 * the grid's row and column counts and kept until those change or release is called. Visited flags
 * and the queue are reset after every search so the object can be reused. Cell indices are row *
 * columnCount + column throughout.
 */
package com.samsung.sgi.app.launcher.windset.grid.utils;

import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Seek for nearbly free spaces;
 */
public class BreadthFirstSearch {

    /**
     * Dimensions the cached graph was built for; -1 means no graph, so the next search rebuilds
     * it.
     */
    private int mRow = -1;
    private int mColumn = -1;
    private Queue<Integer> queue = new LinkedList<>();
    private List<Vertex> graph = new ArrayList<>();

    /**
     * Rebuilds only when the dimensions differ from the cached ones, so repeated searches on the
     * same grid reuse the graph.
     */
    private void buildGraph(int aRow, int aColumn) {
        if (mRow != aRow || aColumn != mColumn) {
            release();

            mRow = aRow;
            mColumn = aColumn;

            populateVertex(aRow, aColumn);
        }
    }


    private void clearVisited() {
        for (int i = 0; i < graph.size(); i++) {
            graph.get(i).setVisited(false);
        }
        queue.clear();
    }

    private void populateVertex(int rowCount, int columnCount) {
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                graph.add(allocateVertexWithNode(row, column, rowCount, columnCount));
            }
        }
    }

    /**
     * Neighbours are listed orthogonal first (right, left, top, bottom) and then diagonal, so
     * among cells in the same ring the search tries side neighbours first. Example: in a 3x4 grid,
     * row 1 column 2 (index 6) links to 7, 5, 2, 10, 1, 3, 9, 11; a corner cell gets only three
     * links.
     */
    private Vertex allocateVertexWithNode(int y, int x, int rowCount, int columnCount) {
        Vertex vertex = new Vertex();
        //right side
        if (x < columnCount - 1) {
            vertex.getList().add(y * columnCount + (x + 1));
        }
        //left side;
        if (x > 0) {
            vertex.getList().add(y * columnCount + (x - 1));
        }
        //top;
        if (y > 0) {
            vertex.getList().add((y - 1) * columnCount + x);
        }
        //bottom
        if (y < rowCount - 1) {
            vertex.getList().add((y + 1) * columnCount + x);
        }
        //top left;
        if (x > 0 && y > 0) {
            vertex.getList().add((y - 1) * columnCount + (x - 1));
        }
        //top right;
        if (x < columnCount - 1 && y > 0) {
            vertex.getList().add((y - 1) * columnCount + (x + 1));
        }
        //bottom left
        if (x > 0 && y < rowCount - 1) {
            vertex.getList().add((y + 1) * columnCount + (x - 1));
        }
        //bottom right;
        if (x < columnCount - 1 && y < rowCount - 1) {
            vertex.getList().add((y + 1) * columnCount + (x + 1));
        }

        return vertex;
    }

    public void release() {
        queue.clear();
        for (int i = 0; i < graph.size(); i++) {
            graph.get(i).getList().clear();
        }
        graph.clear();
        mRow = -1;
        mColumn = -1;
    }


    /**
     * index must lie within 0 to rows * columns - 1, since graph.get on the list throws otherwise.
     * The start cell itself is never tested, only cells reached from it, and each cell is enqueued
     * at most once because it is marked visited when queued. Returns -1 when no reachable cell is
     * empty; cells the grid returns as null count as non-empty but are still expanded.
     */
    public int findEmpty(IGridModel aGrid, int index) {
        buildGraph(aGrid.getRowCount(), aGrid.getColumnCount());

        int result = -1;
        int i;
        Integer v;
        if (queue != null && graph != null) {
            queue.add(index);
            graph.get(index).setVisited(true);
            while (!queue.isEmpty()) {
                v = queue.poll();
                if(v == null)
                {
                    Shall.fail();
                    return -1;
                }

                for (i = 0; i < graph.get(v).getList().size(); i++) {
                    int intValue = graph.get(v).getList().get(i);
                    if (graph.get(intValue).isVisited()) {
                        continue;
                    }
                    Cell cell = aGrid.getCellByIndex(intValue);
                    if (cell != null && cell.isEmpty()) {
                        result = intValue;
                        // Resetting before the early return keeps visited flags from leaking into
                        // the next search.
                        clearVisited();
                        return result;
                    }

                    if (!graph.get(intValue).isVisited()) {
                        graph.get(intValue).setVisited(true);
                        queue.add(intValue);
                    }
                }
            }
        } else {
            Shall.fail();
            return -1;
        }
        clearVisited();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("\n");
        for (int row = 0; row < mRow; row++) {
            for (int column = 0; column < mColumn; column++) {
                sb.append(graph.get(row * mColumn + column).toString());
                sb.append("; ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
}
