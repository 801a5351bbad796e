/*
 * IOrderingPolicy defines how keys are placed into, removed from and replaced within an
 * IGridModel's cells, and how the model's row and column counts change. It also reports free
 * space, the first empty cell and the first and last item keys. Callers pass the model into each
 * call, so one policy can serve several grids.
 */
package com.samsung.sgi.app.launcher.windset.grid.ordering;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;

import java.util.List;

public interface IOrderingPolicy {
    boolean add(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams);

    boolean remove(IGridModel aGridModel, int aKey);

    boolean isEmpty(IGridModel aGridModel, ILayoutParams aLayoutParams);

    int getIndexFirstEmptyCell(IGridModel aGrid);

    int getEmptySpace(IGridModel gridModel);

    int getItemSpace(ILayoutParams layoutParams);

    /**
     * Keys whose cells moved during the last operations; clear empties this record.
     */
    List<Integer> getKeysUpdatePosition();

    boolean replaceItem(IGridModel gridModel, int keyRemove, int keyInsert);

    void release();

    void clear();

    List<Cell> setColumnCount(IGridModel gridModel, int aNewColumn);
    List<Cell> setRowCount(IGridModel gridModel, int aNewRow);

    int getLastItemKey(IGridModel model);

    int getFirstItemKey(IGridModel gridModel);

    boolean resizeElement(IGridModel gridModel, int aKey, ILayoutParams aLayoutParams);
}
