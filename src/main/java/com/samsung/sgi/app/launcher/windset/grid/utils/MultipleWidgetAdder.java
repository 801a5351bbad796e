/*
 * Places a set of widgets back on the grid, trying every order of placement until one order fits
 * all of them. Each widget goes to its previous position if that area is free, otherwise to the
 * nearest free anchor found by BreadthFirstSearchWidget. If a widget cannot be placed, the widgets
 * already added in that order are removed and the next order is tried. The list of orders is built
 * at the start of each call and released before it returns.
 */
package com.samsung.sgi.app.launcher.windset.grid.utils;

import android.util.Pair;
import android.util.SparseArray;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleWidgetAdder {
    private static final String TAG = MultipleWidgetAdder.class.getSimpleName();
    /**
     * Each entry is one ordering of positions 0..n-1 into the SparseArray; n widgets give n!
     * entries, so 5 widgets already mean 120 orderings.
     */
    private final List<List<Integer>> graph = new ArrayList<>();


    private void buildGraphWithAllPermutation(int size) {
        List<Integer> arr = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            arr.add(i, i);
        }
        permutation(arr, 0);
    }

    /**
     * Swaps each remaining element into slot k and recurses, swapping back afterwards so arr is
     * restored; an ordering is copied out when k reaches the last slot. For size 3 the orders come
     * out as [0,1,2], [0,2,1], [1,0,2], [1,2,0], [2,1,0], [2,0,1]. An empty list yields no
     * orderings.
     */
    private void permutation(List<Integer> arr, int k) {
        for (int i = k; i < arr.size(); i++) {
            Collections.swap(arr, i, k);
            permutation(arr, k + 1);
            Collections.swap(arr, k, i);
        }
        if (k == arr.size() - 1) {
            graph.add(new ArrayList<>(arr));
        }
    }

    public void release() {
        for (int i = 0; i < graph.size(); i++) {
            graph.get(i).clear();
        }
        graph.clear();
    }


    /**
     * Removes, newest first, the keys at ordering positions 0 to aCurrentIndex - 1, which are the
     * ones added so far in this attempt.
     */
    private void rollbackChanges(InhomogeneousItemOrderingPolicy orderingPolicy
            , IGridModel aGrid
            , SparseArray<Pair<Integer, ILayoutParams>> aPreviousIndexWidget
            , List<Integer> vertex
            , int aCurrentIndex) {

        for (int j = aCurrentIndex - 1; j >= 0; j--) {
            int key = aPreviousIndexWidget.keyAt(vertex.get(j));
            orderingPolicy.simpleRemove(aGrid, key);
        }

    }

    /**
     * Returns false when aPreviousIndexWidget is empty or no ordering fits. Since the permutation
     * builder appends to graph, releasing on both exits keeps one call's orderings from piling
     * onto the next.
     */
    public boolean locateAllWidget(InhomogeneousItemOrderingPolicy orderingPolicy
            , GridModel aGrid
            , SparseArray<Pair<Integer, ILayoutParams>> aPreviousIndexWidget
            , BreadthFirstSearchWidget aBreadthFirstSearchWidget) {
        buildGraphWithAllPermutation(aPreviousIndexWidget.size());
        //iterate over possible locations combinations;
        for (int v = 0; v < graph.size(); v++) {
            List<Integer> vertex = graph.get(v);
            // locate every single widget
            for (int i = 0; i < vertex.size(); i++) {
                int index = vertex.get(i);
                int key = aPreviousIndexWidget.keyAt(index);
                Pair<Integer, ILayoutParams> pair = aPreviousIndexWidget.get(key);
                if (pair != null) {
                    // Cloning keeps the stored params at the original position, because findEmpty
                    // rewrites row and column of the params it is given; the clone then carries
                    // the found position into simpleAdd.
                    ILayoutParams layoutParams = pair.second.clone();
                    int oldIndex = pair.first;
                    //  Try to find the same place where was in previous;
                    if (orderingPolicy.isEmpty(aGrid, layoutParams)) {
                        orderingPolicy.simpleAdd(aGrid, key, oldIndex, layoutParams);
                        if (i == vertex.size() - 1) {
                            release();
                            return true;
                        }
                    } else {
                        // try to find empty place in proximity to the old position.
                        int newIndex = aBreadthFirstSearchWidget.findEmpty(orderingPolicy, aGrid, pair.first, layoutParams);
                        if (newIndex == -1) {
                            rollbackChanges(orderingPolicy, aGrid, aPreviousIndexWidget, vertex, i);
                            break;
                        } else {
                            orderingPolicy.simpleAdd(aGrid, key, newIndex, layoutParams);
                            if (i == vertex.size() - 1) {
                                release();
                                return true;
                            }
                        }
                    }

                }

            }
        }

        release();
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("\n");
        for (int i = 0; i < graph.size(); i++) {
            sb.append(graph.get(i).toString());
            sb.append("; ");
        }
        return sb.toString();
    }
}
