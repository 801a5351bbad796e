/*
 * Keeps a rows-by-columns grid of Cell objects in one row-major list, where the cell at row r and
 * column c sits at index r * columnCount + c, and a key of -1 marks an empty cell. Items are
 * placed and cleared by index through add and remove, which also keep a running item count. A cell
 * whose reference index is set carries the same key as the origin cell it points to, and queries
 * resolve it to that origin. setRowCount and setColumnCount grow or shrink the list in place and,
 * when shrinking, return the occupied cells that were dropped. One scratch list, mCellBuffer,
 * backs the row and column queries and the shrink results, so each returned list is overwritten by
 * the next such call.
 */
package com.samsung.sgi.app.launcher.windset.grid;

import android.graphics.Point;

import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.Shall;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>GridModel</code>
 */
public class GridModel implements IGridModel {

    private static final String TAG = GridModel.class.getSimpleName();

    private int mRowCount;

    private int mColumnCount;

    /**
     * Cached rowCount * columnCount, refreshed by updateGridSize whenever either count changes.
     */
    private int mSize;
    
    /**
     * Rises by one on each add call and falls by one on each remove call, whatever key the cell
     * held before; it is not a scan of occupied cells.
     */
    private int mItemAdded = 0;

    private final List<Cell> mGrid;

    /**
     * Shared scratch list handed back to callers as a return value, so its contents last only
     * until the next call that clears it.
     */
    private final List<Cell> mCellBuffer;

    public GridModel(int aRow, int aColumn) {
        if (aRow < 1 || aColumn < 1) {
            Shall.fail("Please define row and column must be great than 1");
        }
        mRowCount = aRow;
        mColumnCount = aColumn;
        // The buffer must exist before populateGrid runs, because populateGrid calls release,
        // which clears both lists.
        mCellBuffer = new ArrayList<Cell>();
        // The size is computed first so the grid list can be created with that capacity.
        updateGridSize();
        mGrid = new ArrayList<Cell>(mSize);
        populateGrid();
    }

    private void updateGridSize() {
        mSize = mRowCount * mColumnCount;
    }

    private void populateGrid() {
        // Starting from an empty list keeps a repopulate from appending to old cells, and it also
        // resets the item count.
        release();
        int index = 0;
        for (int row = 0; row < mRowCount; row++) {
            for (int column = 0; column < mColumnCount; column++) {
                // Cells are added row by row, so a 2 x 3 grid puts row 1, column 2 at index 5.
                mGrid.add(index, allocateCell(row, column));
                index++;
            }
        }
    }

    private Cell allocateCell(int row, int column) {
        return new Cell(row, column);
    }

    /**
     * Runs after mRowCount already holds the new count; an equal count never gets here because
     * setRowCount filters it, and growing returns null.
     */
    private List<Cell> updateRow(int aPrevRow) {
        List<Cell> result = null;
        if (aPrevRow > mRowCount) {
            result = decreaseRow(aPrevRow);
        } else {
            increaseRow(aPrevRow);
        }
        return result;
    }

    private void increaseRow(int aPrevRow) {
        for (int i = 0; i < (mRowCount - aPrevRow) * mColumnCount; i++) {
            // Cells of rows aPrevRow onwards, the new last rows, so they are appended. With 3
            // columns, aPrevRow 2 and one row added, these are indices 6, 7, 8.
            int index = aPrevRow * mColumnCount + i;
            Cell cell = allocateCell(calculateRow(index),
                    calculateColumn(index));
            mGrid.add(cell);
        }
    }

    private List<Cell> decreaseRow(int aPrevRow) {
        List<Cell> result;
        if (mGrid.size() == 0) {
            result = null;
        } else {
            mCellBuffer.clear();
            // This is the index of the last cell in the old grid rather than a size: 3 old rows of
            // 2 columns give 5, and shrinking to 1 row removes indices 5, 4, 3, 2.
            int prevSize = aPrevRow * mColumnCount - 1;
            // remove the cells of the dropped rows, from the end
            for (int column = 0; column < (aPrevRow - mRowCount) * mColumnCount; column++) {
                Cell cell = mGrid.remove(prevSize - column);
                addToCellRemoved(cell);
            }
            result = mCellBuffer;
        }
        return result;
    }

    /**
     * Collects only occupied cells and keeps one entry per key in mCellBuffer. An origin cell (no
     * reference index) first evicts any cell with its key, so it replaces a reference cell
     * buffered earlier, while a reference cell seen after its origin is skipped.
     */
    private void addToCellRemoved(Cell cell) {
        if (cell.getKey() != -1) {
            if (!cell.isReference()) {
                removeReference(cell);
            }
            boolean isNotAdd = true;
            for (Cell cellAdded : mCellBuffer) {
                if (cellAdded.getKey() == cell.getKey()) {
                    isNotAdd = false;
                    break;
                }
            }
            if (isNotAdd) {
                mCellBuffer.add(cell);
            }
        }
    }

    private void removeReference(Cell aCell) {
        for (int i = 0; i < mCellBuffer.size(); i++) {
            Cell cell = mCellBuffer.get(i);
            if (cell.getKey() == aCell.getKey()) {
                mCellBuffer.remove(cell);
            }
        }
    }

    /**
     * Returns false for an empty list.
     */
    private boolean isKeyContains(List<Cell> items, int key) {
        boolean contains = false;
        for (Cell item : items) {
            if (key == item.getKey()) {
                contains = true;
                break;
            } else {
                contains = false;
            }
        }
        return contains;
    }

    /**
     * Runs after mColumnCount already holds the new count, which the index arithmetic in both
     * branches depends on.
     */
    private List<Cell> updateColumn(int prevColumn) {
        List<Cell> result = null;
        if (prevColumn > mColumnCount) {
            result = decreaseColumn(prevColumn);
        } else {
            increaseColumn(prevColumn);
        }
        return result;
    }

    private void increaseColumn(int prevColumn) {
        for (int i = 0; i < mRowCount; i++) {
            for (int j = prevColumn; j < mColumnCount; j++) {
            // Rows above have already been widened, so this index in the new width is the
            // insertion point. With 2 rows going from 2 to 3 columns, the first insert lands at
            // index 2, and the second, at index 5, equals the list size and is appended.
            int index = i * mColumnCount + j;
            if (index < mGrid.size()) {
                Cell cell = allocateCell(calculateRow(index),
                        calculateColumn(index));
                mGrid.add(index, cell);
            } else {
                Cell cell = allocateCell(calculateRow(index),
                        calculateColumn(index));
                mGrid.add(cell);

            }
            }
        }
    }

    private List<Cell> decreaseColumn(int prevColumn) {
        List<Cell> result;
        if (mGrid.size() == 0) {
            result = null;
        } else {
            mCellBuffer.clear();
            // remove the dropped cells of each row, from the last row upwards
            for (int i = mRowCount - 1; i >= 0; i--) {
                // In the old width this is one past the last cell of row i, so the dropped cells
                // are the ones just before it. Working upward leaves the indices of rows not yet
                // handled unchanged: 2 rows going from 3 to 2 columns remove index 5, then index
                // 2.
                int index = i * prevColumn + prevColumn;
                for (int j = 0; j < prevColumn - mColumnCount; j++) {
                    Cell cell = mGrid.remove(index - 1 - j);
                    addToCellRemoved(cell);
                }
            }
            result = mCellBuffer;
        }
        return result;
    }

    /**
     * The cell must not be null; public add passes null for an index outside the grid, and setKey
     * then throws NullPointerException.
     */
    private void add(Cell aCell, int aKey) {
        aCell.setKey(aKey);
        mItemAdded++;
    }

    private void remove(Cell aCell) {
        aCell.clearKey();
        mItemAdded--;
    }

    @Override
    public int getRowCount() {
        return mRowCount;
    }

    @Override
    public List<Cell> getKeysAtColumn(int aColumn) {
        // Clears the shared buffer, so a list returned earlier by getKeysAtRow or a shrink is
        // emptied too. aColumn must be below the column count.
        mCellBuffer.clear();
        for (int row = 0; row < mRowCount; row++) {
            int index = row * getColumnCount() + aColumn;
            Cell cell = mGrid.get(index);
            if (cell != null && cell.getKey() != -1
                    && !isKeyContains(mCellBuffer, cell.getKey())) {
                // A reference cell is reported as the origin cell it points to. Because both carry
                // the same key, an item spanning several rows appears once.
                if (cell.isReference()) {
                    mCellBuffer.add(getCellByIndex(cell.getReferenceIndex()));
                } else {
                    mCellBuffer.add(cell);
                }
            }
        }
        return mCellBuffer;
    }

    @Override
    public List<Cell> getKeysAtRow(int aRow) {
        // Works like getKeysAtColumn, walking across one row, and reuses the same shared buffer.
        mCellBuffer.clear();
        for (int column = 0; column < mColumnCount; column++) {
            int index = aRow * getColumnCount() + column;
            Cell cell = mGrid.get(index);
            if (cell != null && cell.getKey() != -1
                    && !isKeyContains(mCellBuffer, cell.getKey())) {
                if (cell.isReference()) {
                    mCellBuffer.add(getCellByIndex(cell.getReferenceIndex()));
                } else {
                    mCellBuffer.add(cell);
                }
            }
        }
        return mCellBuffer;
    }

    @Override
    public List<Cell> setRowCount(int aNewRow) {
        List<Cell> result;
        if (aNewRow == mRowCount) {
            result = null;
        } else {
            int prevRow = mRowCount;
            // The count and size are updated before updateRow, since increaseRow and decreaseRow
            // read the new mRowCount.
            mRowCount = aNewRow;
            updateGridSize();
            // Returns null when rows are added or the grid is empty; otherwise it returns the
            // shared buffer holding the dropped occupied cells.
            result = updateRow(prevRow);
        }
        return result;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }

    @Override
    public List<Cell> setColumnCount(int aNewColumn) {
        List<Cell> result = null;
        if (mColumnCount == aNewColumn) {
            result = null;
        } else {
            int prevColumn = mColumnCount;
            // The new count must be set first: increaseColumn computes indices and each new cell's
            // row and column from it.
            mColumnCount = aNewColumn;
            updateGridSize();
            result = updateColumn(prevColumn);
        }
        return result;
    }

    @Override
    public int getSize() {
        return mSize;
    }

    @Override
    public Point getColumnRowPositionByKey(int modelId) {
        // Returns the first cell in row-major order that holds the key, or null when none does.
        Cell cell = getCellByKey(modelId);
        Point point = null;
        if (cell != null) {
            point = cell.getLayoutParams().getCell();
        }
        return point;
    }

    @Override
    public boolean isEmpty(int aRow, int aColumn) {
        // The column is not range-checked, so with 3 columns, (0, 3) maps to index 3, which is row
        // 1, column 0.
        return isEmpty(calculateIndex(aRow, aColumn));
    }

    @Override
    public boolean isEmpty(int aIndex) {
        Cell cell = getCellByIndex(aIndex);
        // An index off the grid reports false, the same answer as an occupied cell.
        return cell != null ? cell.isEmpty() : false;
    }

    @Override
    public int calculateSpace(Cell cell) {
        // The area in cells, for example 4 for a 2 x 2 span.
        return cell.getLayoutParams().getSpanX()
                * cell.getLayoutParams().getSpanY();
    }

    @Override
    public int calculateIndex(Point aPoint) {
        // The point's y is the row and x is the column.
        return calculateIndex(aPoint.y, aPoint.x);
    }

    @Override
    public int calculateIndex(int row, int column) {
        return row * getColumnCount() + column;
    }

    @Override
    public int calculateRow(int index) {
        // With 3 columns, index 7 gives row 2, and calculateColumn gives column 1.
        return index / getColumnCount();
    }

    @Override
    public int calculateColumn(int index) {
        return index % getColumnCount();
    }

    @Override
    public Cell getCellByLayoutParams(LayoutParamsView aLayoutParams) {
        return getCellByRowColumn(aLayoutParams.getRow(),
                aLayoutParams.getColumn());
    }

    @Override
    public Cell getCellByRowColumn(int aRow, int aColumn) {
        return getCellByIndex(calculateIndex(aRow, aColumn));
    }

    @Override
    public Cell getCellByIndex(int aIndex) {
        Cell result = null;
        // Out-of-range indices give null instead of an exception.
        if (aIndex >= 0 && aIndex < mGrid.size()) {
            result = mGrid.get(aIndex);
        }
        return result;
    }

    @Override
    public Cell getCellByKey(int aKey) {
        Cell result = null;
        for (Cell cell : mGrid) {
            // Passing -1 matches the first empty cell, since -1 is the empty key.
            if (cell.getKey() == aKey) {
                result = cell;
                break;
            }
        }
        return result;
    }

    @Override
    public void release() {
        // Leaves the grid with no cells until populate is called, while getSize still reports rows
        // * columns.
        mGrid.clear();
        mCellBuffer.clear();
        mItemAdded = 0;
    }

    @Override
    public void populate() {
        populateGrid();
    }

    @Override
    public int getKeyAtPosition(Point point) {
        return getKeyAtPosition(point.y, point.x);
    }

    @Override
    public int getKeyAtPosition(int aRow, int aColumn) {
        int result = -1;
        // A negative row or column gives -1, and an index past the end also gives -1 through
        // getKeyAtIndex.
        if (aRow >= 0 && aColumn >= 0) {
            result = getKeyAtIndex(calculateIndex(aRow, aColumn));
        }
        return result;
    }

    @Override
    public int getKeyAtIndex(int aIndex) {
        Cell cell = getCellByIndex(aIndex);
        return cell != null ? cell.getKey() : -1;
    }

    @Override
    public int getIndexByKey(int aKey) {
        int result = -1;
        int index = 0;
        for (Cell cell : mGrid) {
            if (cell.getKey() == aKey) {
                result = index;
                break;
            }
            index++;
        }
        return result;
    }
    
    @Override
    public void add(int aIndex, int aKey) {
        add(getCellByIndex(aIndex), aKey);
    }

    @Override
    public void remove(int aIndex) {
        // Clears the key and decrements the item count even when the cell was already empty; the
        // index must be inside the grid.
        remove(getCellByIndex(aIndex));
    }

    @Override
    public int getItemCount() {
        return mItemAdded;
    }
    
    @Override
    public void clear() {
        // Unlike release, this keeps every cell: keys and references are reset and spans go back
        // to 1 x 1.
        mItemAdded = 0;
        for (int index = 0; index < mGrid.size(); index++) {
            Cell cell = getCellByIndex(index);
            if (cell != null) {
                cell.clearKey();
                cell.setReferenceIndex(-1);
                cell.getLayoutParams().setSpan(1, 1);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder strb = new StringBuilder();
        strb.append(super.toString());
        strb.append("\n ");
        for (int index = 0; index < mGrid.size(); index++) {
            // A line break is inserted every mColumnCount cells, so the output lays out one grid
            // row per line.
            if ((index % mColumnCount) == 0) {
                strb.append("\n ");
            }
            Cell cell = mGrid.get(index);
            strb.append(cell.toString()).append("\t");
        }
        return strb.toString();
    }

    /**
     * Calculate and get the index by row, column, MAX_COLUMN dimension
     * 
     * @param row
     * @param column
     * @param MAX_COLUMN
     * @return index
     */
    public static int calculateIndex(int row, int column, int MAX_COLUMN) {
        return row * MAX_COLUMN + column;
    }

    /**
     * Calculate and get the index by Cell(row, column), MAX_COLUMN dimension
     * 
     * @param cell
     * @param MAX_COLUMN
     * @return index
     */
    public static int calculateIndex(Point cell, int MAX_COLUMN) {
        return cell.y * MAX_COLUMN + cell.x;
    }

    /**
     * Calculate and get row from index, MAX_COLUMN
     * 
     * @param index
     * @param MAX_COLUMN
     * @return row
     */
    public static int calculateRow(int index, int MAX_COLUMN) {
        return index / MAX_COLUMN;
    }

    /**
     * Calculate and get the column from index, MAX_COLUMN
     * 
     * @param index
     * @param MAX_COLUMN
     * @return column
     */
    public static int calculateColumn(int index, int MAX_COLUMN) {
        return index % MAX_COLUMN;
    }

    /**
     * Calculate and get the Cell(row, column) from index, MAX_COLUMN
     * 
     * @param index
     * @param MAX_COLUMN
     * @return cell
     */
    public static Point calculateCell(int index, int MAX_COLUMN) {
        // The point holds the column in x and the row in y, so index 7 with 3 columns gives (1,
        // 2).
        return new Point(calculateColumn(index, MAX_COLUMN),
                calculateRow(index, MAX_COLUMN));
    }

    @Override
    public List<Cell> getGridCells() {
        // Returns the backing list itself, so changes made by callers alter the model directly.
        return mGrid;
    }

}
