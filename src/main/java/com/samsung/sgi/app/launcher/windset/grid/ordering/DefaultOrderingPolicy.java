/*
 * DefaultOrderingPolicy places integer keys into the cells of an IGridModel and takes them out
 * again, one cell per item. A placement either uses the row and column already in the layout
 * params or, when either is -1, takes the first empty cell and writes its row and column back into
 * the params. Most other operations hand straight off to the model. The one list this class holds
 * collects keys that shiftBack moves; it lives until clear or release empties it.
 */
package com.samsung.sgi.app.launcher.windset.grid.ordering;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultOrderingPolicy implements IOrderingPolicy {

    /**
     * Message for the error thrown by resizeElement.
     */
    private static final String ILLEGAL_MSG = "App Tray deosnot support change grid size";
    public static final int UNDEFINED_POSITION = -1;

    /**
     * Holds keys whose cell position changed during a shift; getKeysUpdatePosition hands out this
     * same list, not a copy.
     */
    private final List<Integer> mKeysUpdatePosition;

    public DefaultOrderingPolicy() {
        mKeysUpdatePosition = createList();
    }

    protected List<Integer> createList() {
        return new ArrayList<>();
    }

    /**
     * Turns the row and column into a flat index through the model, then checks that cell.
     */
    protected boolean isEmpty(IGridModel aGridModel, int aRow, int aColumn) {
        return isEmpty(aGridModel, aGridModel.calculateIndex(aRow, aColumn));
    }

    protected boolean isEmpty(IGridModel aGridModel, int aIndex) {
        return aGridModel.isEmpty(aIndex);
    }

    @Override
    public boolean add(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams) {
        boolean isDone = false;

        // Null params leave the grid unchanged and the result false.
        if (aLayoutParams != null) {

            int column = aLayoutParams.getColumn();
            int row = aLayoutParams.getRow();

            // With no explicit position, the item goes to the lowest empty index; if the grid is
            // full nothing is added and false is returned.
            if (column == -1 || row == -1) {

                int index = getIndexFirstEmptyCell(aGrid);

                if ((index != UNDEFINED_POSITION)) { // an empty cell was found
                    // Writes the chosen position back so the caller's params match the cell
                    // actually used.
                    aLayoutParams.setRow(aGrid.calculateRow(index));
                    aLayoutParams.setColumn(aGrid.calculateColumn(index));
                    aGrid.add(index, aKey);
                    isDone = true;
                }

            } else {

                //check before add
                int index = aGrid.calculateIndex(aLayoutParams.getRow(), aLayoutParams.getColumn());
                // Rejects positions outside the grid before asking the model, so an out-of-range
                // cell or an occupied one both yield false.
                if (index >= 0 && index < aGrid.getSize() ) { //check whether index in range
                    final boolean isEmpty = isEmpty(aGrid, index);
                    if(isEmpty) {
                        aGrid.add(index, aKey);
                        isDone = true;
                    }
                }

            }
        }

        return isDone;
    }

    @Override
    public boolean remove(IGridModel aGridModel, int aKey) {
        int index = aGridModel.getIndexByKey(aKey);
        // A key not in the grid is reported as false rather than an error.
        if(index == UNDEFINED_POSITION) {
            return false;
        }
        aGridModel.remove(index);

        return true;
    }

    @Override
    public boolean isEmpty(IGridModel aGridModel, ILayoutParams aLayoutParams) {
        int column = aLayoutParams.getColumn();
        int row = aLayoutParams.getRow();
        return isEmpty(aGridModel, row, column);
    }

    @Override
    public int getIndexFirstEmptyCell(IGridModel aGrid) {
        int result = UNDEFINED_POSITION;

        // Linear scan from index 0, so the lowest empty index wins; returns -1 when every cell is
        // filled.
        for (int index = 0; index < aGrid.getSize(); index++) {
            if (aGrid.isEmpty(index)) {
                result = index;
                break;
            }
        }

        return result;
    }

    @Override
    public int getEmptySpace(IGridModel gridModel) {
        // For example, 20 cells holding 7 items leave 13 free.
        return gridModel.getSize() - gridModel.getItemCount();
    }

    @Override
    public int getItemSpace(ILayoutParams layoutParams) {
        // Every item takes exactly one cell under this policy.
        return 1;
    }

    @Override
    public List<Integer> getKeysUpdatePosition() {
        return mKeysUpdatePosition;
    }

    // Moves the keys after the given index one cell back, until the first empty cell
    protected void shiftBack(IGridModel gridModel, int index) {
        Cell cellCurrent, cellNext;
        int key;

        // Trace with index 2, cells 3 and 4 filled, 5 empty: key 3 moves to 2, key 4 moves to 3,
        // then cell 5 is empty so cell 4 is cleared and the loop stops; the key first at index is
        // overwritten.
        for (int indexNext = index + 1; indexNext < gridModel.getSize(); index++, indexNext++) {
            cellCurrent = gridModel.getCellByIndex(index);
            cellNext = gridModel.getCellByIndex(indexNext);

            // Missing cells are skipped, but both counters still advance.
            if(cellNext == null || cellCurrent == null) {
                continue;
            }

            if (cellNext.isEmpty()) {
                cellCurrent.clearKey();
                break;
            }

            key = cellNext.getKey();
            cellCurrent.setKey(key);
            // Records each moved key so callers can update its on-screen position.
            getKeysUpdatePosition().add(key);
            cellNext.clearKey();
        }
    }

    @Override
    public boolean replaceItem(IGridModel gridModel, int keyRemove, int keyInsert) {
        Cell emptyItem = gridModel.getCellByKey(keyRemove);

        if (emptyItem == null) {
            return false;
        }
        // The cell keeps its place; only its key changes.
        emptyItem.setKey(keyInsert);

        return true;
    }

    @Override
    public void release() {
        clear();
    }

    @Override
    public void clear() {
        mKeysUpdatePosition.clear();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public List<Cell> setColumnCount(IGridModel gridModel, int aNewColumn) {
        return gridModel.setColumnCount(aNewColumn);
    }

    @Override
    public List<Cell> setRowCount(IGridModel gridModel, int aNewRow) {
        return gridModel.setRowCount(aNewRow);
    }

    @Override
    public int getLastItemKey(IGridModel model) {
        // Reads the cell at position itemCount - 1, so with 3 items it looks at index 2; -1 when
        // no cell is returned.
        Cell endItem = model.getCellByIndex(model.getItemCount() - 1);
        return (endItem != null) ? endItem.getKey() : -1;
    }

    @Override
    public int getFirstItemKey(IGridModel model) {
        Cell startItem = model.getCellByIndex(0);
        return (startItem != null) ? startItem.getKey() : -1;
    }

    @Override
    public boolean resizeElement(IGridModel gridModel, int aKey, ILayoutParams aLayoutParams) {
        // This policy always throws here instead of resizing.
        throw new IllegalAccessError(ILLEGAL_MSG);
    }
}
