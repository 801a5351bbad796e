/*
 * Keeps grid items packed into consecutive indices from zero, so the item count is also the first
 * free index. add either appends at that index or, for a requested cell, clamps the request to it
 * and, if the cell is taken, pushes the occupying keys one index forward through the recursive
 * shift, recording each moved key in the inherited update list. remove takes the key's cell out
 * and calls the inherited shiftBack unless the freed cell was the grid's last. Row and column
 * count changes go straight to the grid.
 */
package com.samsung.sgi.app.launcher.windset.grid.ordering;

import android.util.Log;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;

import java.util.List;

/**
 * Places items one after another; inserting into an occupied cell shifts the following items forward.
 */
public class SequentialOrderingPolicy extends DefaultOrderingPolicy {
    private static final String TAG = SequentialOrderingPolicy.class.getSimpleName();

    /**
     * A row or column of -1 means no position was requested; in every successful path the final
     * row and column are written back into aLayoutParams before the key is stored.
     */
    @Override
    public boolean add(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams) {
        boolean result = false;
        if (aLayoutParams.getColumn() == -1 || aLayoutParams.getRow() == -1) {
            // if insert element without positions;
            int emptyIndex = getIndexFirstEmptyCell(aGrid);
            if (emptyIndex >= 0 && emptyIndex < aGrid.getSize()) {
                aLayoutParams.setRow(aGrid.calculateRow(emptyIndex));
                aLayoutParams.setColumn(aGrid.calculateColumn(emptyIndex));
                aGrid.add(emptyIndex, aKey);
                result = true;
            } else {
                Log.e(TAG, "add: emptyIndex = " + emptyIndex + " size " + aGrid.getSize());
            }
        } else {
            // Clamping to the first free index keeps items contiguous: with 3 items, a request for
            // index 7 becomes index 3, while a request for index 1 stays 1 and shifts the rest.
            // When getIndexFirstEmptyCell gives -1, the minimum is -1 and the add is refused.
            int index = Math.min(aGrid.calculateIndex(aLayoutParams.getCell()), getIndexFirstEmptyCell(aGrid));
            if (index < 0) {
                Log.e(TAG, "add: (index < 0) " + index);
            } else {
                aLayoutParams.setRow(aGrid.calculateRow(index));
                aLayoutParams.setColumn(aGrid.calculateColumn(index));
                if (aGrid.isEmpty(index)) {
                    aGrid.add(index, aKey);
                    result = true;
                } else {
                    result = shift(aGrid, aKey, index);
                    if (!result) {
                        Log.e(TAG, "add: return false");
                    }
                }
            }
        }
        return result;
    }

    /**
     * Recursively moves the key at currentIndex one step forward until an empty cell takes the
     * last one. Cells are rewritten only after the deeper call succeeds, so reaching getSize
     * returns false with the grid unchanged. Example: with A, B, C at 0..2, inserting X at 1 puts
     * C at 3, then B at 2, then X at 1, recording C then B.
     */
    protected boolean shift(IGridModel aGrid, int aCurrentKey, int currentIndex) {
        boolean result = false;
        if (currentIndex < aGrid.getSize()) {
            if (aGrid.isEmpty(currentIndex)) {
                aGrid.add(currentIndex, aCurrentKey);
                result = true;
            } else {
                //Get key from next cell;
                int indexNext = currentIndex + 1;
                Cell cell = aGrid.getCellByIndex(currentIndex);
                if (cell != null) {
                    int keyNext = cell.getKey();
                    //propagate shift
                    if (shift(aGrid, keyNext, indexNext)) {
                        getKeysUpdatePosition().add(keyNext);
                        Cell localCell = aGrid.getCellByIndex(currentIndex);
                        if (localCell != null) {
                            localCell.setKey(aCurrentKey);
                        } else {
                            Shall.fail();
                        }
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean remove(IGridModel gridModel, int aKey) {
        boolean result = false;
        int index = gridModel.getIndexByKey(aKey);
        if (index < 0) {
            result = false;
        } else {
            gridModel.remove(index);
            if(index != (gridModel.getSize() - 1))
            {
                shiftBack(gridModel, index);
            }
            result = true;
        }
        return result;
    }

    @Override
    public int getIndexFirstEmptyCell(IGridModel aGridModel) {
        // Relies on the packed layout: with n items the first free index is n, and if that cell is
        // occupied the items are not contiguous, so -1 is returned.
        int newIndex = aGridModel.getItemCount();
        if( !aGridModel.isEmpty(newIndex))
        {
            newIndex = -1;
        }
        return newIndex;

    }

    @Override
    public List<Cell> setRowCount(IGridModel gridModel, int aNewRow) {
        return gridModel.setRowCount(aNewRow);
    }

    @Override
    public List<Cell> setColumnCount(IGridModel gridModel, int aNewColumn) {
        return gridModel.setColumnCount(aNewColumn);
    }

}
