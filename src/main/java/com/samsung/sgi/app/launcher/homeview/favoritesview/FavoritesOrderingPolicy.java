/*
 * Places favorites keys into a grid model cell by cell, keeping them packed by shifting neighbours
 * instead of rejecting a drop onto an occupied cell. add finds the target index from the layout
 * cell. When that cell is taken, it finds the first empty cell, moves every key between the two
 * one step toward it, and records the moved keys in the inherited getKeysUpdatePosition() list
 * before writing the new key. remove drops the last cell directly and hands other positions to the
 * inherited shiftBack. Row and column changes go straight to the model, and resizing throws.
 */
package com.samsung.sgi.app.launcher.homeview.favoritesview;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;
import com.samsung.sgi.app.launcher.windset.grid.ordering.DefaultOrderingPolicy;

import java.util.List;

public class FavoritesOrderingPolicy extends DefaultOrderingPolicy {

    @Override
    public List<Cell> setColumnCount(IGridModel aGridModel, int aNewColumn) {
        return aGridModel.setColumnCount(aNewColumn);
    }

    @Override
    public List<Cell> setRowCount(IGridModel aGridModel, int aNewRow) {
        return aGridModel.setRowCount(aNewRow);
    }

    @Override
    public boolean add(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams) {
        boolean result = true;
        int index = aGrid.calculateIndex(aLayoutParams.getCell());

        // An index outside the model's cell list fails the add without touching the grid.
        if (index < 0 || index >= aGrid.getGridCells().size()) {
            result = false;
        } else {

            if (isEmpty(aGrid, aLayoutParams))
                aGrid.add(index, aKey);
            else {
                // A negative result means there is no free cell, so the add fails and no key is
                // moved.
                int indexEmpty = getIndexFirstEmptyCell(aGrid);
                if (indexEmpty < 0)
                    result = false;
                else {
                    // The direction follows the free cell. Keys [A, B, -1] with a drop at 0 shift
                    // right to [A, A, B], and keys [-1, A, B] with a drop at 2 shift left to [A,
                    // B, -1]. The new key is then placed at the target index.
                    if (indexEmpty > index)
                        shiftToBack(aGrid, index, indexEmpty);
                    else
                        shiftToFront(aGrid, index, indexEmpty);

                    aGrid.add(index, aKey);
                }
            }
        }

        return result;
    }

    private void shiftToFront(IGridModel gridModel, int startIndex, int endIndex) {
        // Starts with the empty cell's key, so the target cell receives it and each key from there
        // down to the empty cell moves one index lower; -1 is never recorded as moved.
        int keyCurrent = gridModel.getKeyAtIndex(endIndex);

        for (int i = startIndex; i >= endIndex; i--) {
            Cell cell = gridModel.getCellByIndex(i);

            if (cell != null) {
                int tempKey = cell.getKey();
                cell.setKey(keyCurrent);
                if (keyCurrent != -1 && !getKeysUpdatePosition().contains(keyCurrent))
                    getKeysUpdatePosition().add(keyCurrent);
                keyCurrent = tempKey;
            }
        }
    }

    private void shiftToBack(IGridModel gridModel, int startIndex, int endIndex) {
        // Each key from startIndex up to the empty cell moves one index higher; the first pass
        // rewrites startIndex with its own key.
        int keyCurrent = gridModel.getKeyAtIndex(startIndex);

        for (int i = startIndex; i <= endIndex; i++) {
            Cell cell = gridModel.getCellByIndex(i);

            if (cell != null) {
                int tempKey = cell.getKey();
                cell.setKey(keyCurrent);
                if (keyCurrent != -1 && !getKeysUpdatePosition().contains(keyCurrent))
                    getKeysUpdatePosition().add(keyCurrent);
                keyCurrent = tempKey;
            }
        }
    }

    @Override
    public boolean remove(IGridModel gridModel, int aKey) {
        boolean result = true;
        int index = gridModel.getIndexByKey(aKey);

        if (index < 0) {
            result = false;
        } else {
            if (index == gridModel.getSize() - 1)
                gridModel.remove(index);
            else
                super.shiftBack(gridModel, index);
        }

        return result;
    }

    @Override
    public boolean resizeElement(IGridModel grid, int aKey, ILayoutParams aLayoutParams) {
        throw new IllegalAccessError("Not Support");
    }
}
