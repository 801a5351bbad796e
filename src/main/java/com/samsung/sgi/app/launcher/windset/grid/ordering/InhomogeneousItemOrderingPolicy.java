/*
 * Keeps a grid that mixes 1x1 apps and multi-cell widgets, and counts its free cells so that an
 * item larger than that count is refused at once. A multi-cell item keeps its key and spans at its
 * top-left anchor cell. Every other cell it covers holds the same key plus a reference index back
 * to the anchor, and setItemSize and setItemReference write and erase that pattern. Adding runs
 * through add and then addInternal, which takes the first free region, fills a free region, or
 * resolves a collision: an app pushes the occupant to the nearest empty cell, while a widget is
 * first laid out on a scratch GridModel by addWidgetOnWidget and then copied back by
 * addWidgetExplicite. mPreviousIndexWidget carries the displaced widgets between those two steps,
 * and the locked key on the widget search marks the item whose place must be kept. The private add
 * and remove keep mEmptySpace in step with the grid, while simpleAdd changes cells only.
 */
package com.samsung.sgi.app.launcher.windset.grid.ordering;

import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;
import com.samsung.sgi.app.launcher.windset.grid.utils.BreadthFirstSearch;
import com.samsung.sgi.app.launcher.windset.grid.utils.BreadthFirstSearchWidget;
import com.samsung.sgi.app.launcher.windset.grid.utils.MultipleWidgetAdder;

import java.util.ArrayList;
import java.util.List;

public class InhomogeneousItemOrderingPolicy extends DefaultOrderingPolicy {

    private static final String TAG = InhomogeneousItemOrderingPolicy.class.getSimpleName();
    /**
     * -1 marks an unset row, column, key, reference index or count, and it is also what the widget
     * searches return when they find no place.
     */
    private static final int UNKNOWN_VALUE = -1;
    /**
     * Number of free cells, lowered by an item's area on add and raised on remove; it stays -1
     * until the first add or resize sets it from the grid size.
     */
    private int mEmptySpace = UNKNOWN_VALUE;
    /**
     * Grid size the empty count was last aligned to; add compares it with the live size to pick up
     * size changes.
     */
    private int mGridSize = UNKNOWN_VALUE;
    private final BreadthFirstSearch mBreadthFirstSearch = new BreadthFirstSearch();
    private final BreadthFirstSearchWidget mWidgetBreadthFirstSearch = new BreadthFirstSearchWidget();
    private final MultipleWidgetAdder mMultipleWidgetAdder = new MultipleWidgetAdder();
    /**
     * Widgets to relocate during a widget insertion: key to its anchor index and a clone of its
     * layout params from before the move. addWidgetOnWidget fills it, MultipleWidgetAdder reads
     * it, and addWidgetExplicite clears it at the end of every attempt.
     */
    private final SparseArray<Pair<Integer, ILayoutParams>> mPreviousIndexWidget = new SparseArray<>();

    private int getEmptySpace() {
        return mEmptySpace;
    }

    private void setEmptySpace(int aEmptySpace) {
        this.mEmptySpace = aEmptySpace;
    }

    @Override
    public boolean isEmpty(IGridModel aGridModel,ILayoutParams aLayoutParams) {
        return isCurrentRegionEmpty(aGridModel, aLayoutParams.getRow(),
                aLayoutParams.getColumn(), aLayoutParams.getSpanY(), aLayoutParams.getSpanX());
    }

    private boolean isCurrentRegionEmpty(IGridModel aGrid, int aRow, int aColumn, int aSpanY,
                                         int aSpanX) {
        for (int row = aRow; row < aRow + aSpanY; row++) {
            for (int column = aColumn; column < aColumn + aSpanX; column++) {
                if (!super.isEmpty(aGrid, row, column)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when any cell under the params' footprint belongs to a multi-cell item.
     */
    private boolean isWidget(IGridModel aGridModel, ILayoutParams aLayoutParams) {
        return isCurrentRegionHasWidget(aGridModel, aLayoutParams.getRow(),
                aLayoutParams.getColumn(), aLayoutParams.getSpanY(), aLayoutParams.getSpanX());
    }

    private boolean isCurrentRegionHasWidget(IGridModel aGrid, int aRow, int aColumn,
                                             int aSpanY, int aSpanX) {
        for (int row = aRow; row < aRow + aSpanY; row++) {
            for (int column = aColumn; column < aColumn + aSpanX; column++) {
                Cell cell = aGrid.getCellByRowColumn(row, column);
                if (isOccupiedByWidget(cell)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A cell counts as widget-occupied when it is an anchor whose spans are not 1x1, or a covered
     * cell that carries a reference; a 1x1 app cell without a reference gives false.
     */
    public boolean isOccupiedByWidget(Cell cell) {
        ILayoutParams layoutParams = cell.getLayoutParams();
        return layoutParams.getSpanX() != 1 || layoutParams.getSpanY() != 1 || cell.isReference();
    }

    /**
     * Returns the top-left index of the first free region in row-major order, or -1. Start
     * positions are limited so the region stays inside the grid: with 4 columns and a 2x2 item,
     * columns 0 to 2 and rows 0 to rowCount-2 are tried.
     */
    private int getIndexForAdd(IGridModel aGrid, int aSpanX, int aSpanY) {
        if (aSpanX == 1 && aSpanY == 1) {
            return getIndexFirstEmptyCell(aGrid);
        }
        int foundIndex = -1;
        for (int row = 0; row <= aGrid.getRowCount() - aSpanY; row++) {
            for (int column = 0; column <= aGrid.getColumnCount() - aSpanX; column++) {
                if (isCurrentRegionEmpty(aGrid, row, column, aSpanY, aSpanX)) {
                    foundIndex = aGrid.calculateIndex(row, column);
                    return foundIndex;
                }
            }
        }
        return foundIndex;
    }

    @Override
    public boolean add(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams) {
        // On the first add, or after the grid size changed, the empty count is aligned: an unset
        // count becomes the grid size, e.g. 20 for a 4x5 grid; otherwise it shifts by the size
        // difference.
        if (mGridSize != aGrid.getSize()) { // need to update free space
            updateEmptySpace(null, aGrid.getSize());
        }

        // Area check only: a 2x2 widget needs at least 4 free cells, but those cells may not form
        // a free region, so addInternal can still fail.
        if (getEmptySpace() - calculateSpaceOccupies(aLayoutParams) < 0) {
            return false;
        }
        return addInternal(aGrid, aKey, aLayoutParams);
    }

    /**
     * Area of the item in cells, e.g. 3 for a 3x1 widget.
     */
    private int calculateSpaceOccupies(ILayoutParams aLayoutParams) {
        return aLayoutParams.getSpanX() * aLayoutParams.getSpanY();
    }

    /**
     * Handles three cases: a fixed position that is free, a fixed position that is taken, and no
     * position. With no position the first free region is used, and its row and column are written
     * back into the params.
     */
    private boolean addInternal(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams) {
        int column = aLayoutParams.getColumn();
        int row = aLayoutParams.getRow();
        int spanX = aLayoutParams.getSpanX();
        int spanY = aLayoutParams.getSpanY();
        boolean result = false;
        // check is item fit is bound
        if (column != UNKNOWN_VALUE && row != UNKNOWN_VALUE) {
            // An item that would stick out past the last row or column is refused before any index
            // is computed.
            if (row + spanY <= aGrid.getRowCount() && column + spanX <= aGrid.getColumnCount()) {
                int index = aGrid.calculateIndex(row, column);
                if (index < 0 || index >= aGrid.getSize()) {
                    result = false;
                } else if (isEmpty(aGrid, aLayoutParams)) {
                    add(aGrid, aKey, index, aLayoutParams);
                    result = true;
                } else { // Occupied
                    // The incoming key is locked so that nested widget moves started from here
                    // keep that item in place; the lock is cleared only when placement succeeds.
                    mWidgetBreadthFirstSearch.setLockedKey(aKey);
					/*
					 * The place is occupied; an app (1x1) and a widget are
					 * handled differently
					 */
                    if (aLayoutParams.getSpanX() == 1 && aLayoutParams.getSpanY() == 1) {
                        if (addApp(aGrid, aKey, index, aLayoutParams)) {
                            mWidgetBreadthFirstSearch.clearLockedKey();
                            result = true;
                        }
                    } else if (addWidgetExplicite(aGrid, aKey, index, aLayoutParams)) {
                        mWidgetBreadthFirstSearch.clearLockedKey();
                        result = true;
                    }
                }
            } else {
                result = false;
            }
        } else {
			/*
			 * row & column UNKNOWN_VALUE --> take the first free place
			 */
            int index = getIndexForAdd(aGrid, spanX, spanY);
            // -1 means no free region of this size exists.
            if (index == -1) {
                result = false;
            } else {
                aLayoutParams.setRow(aGrid.calculateRow(index));
                aLayoutParams.setColumn(aGrid.calculateColumn(index));
                add(aGrid, aKey, index, aLayoutParams);
                result = true;

            }
        }

        return result;
    }

    // ------------------------ WIDGET POSITIONING POLICY STARTED ---------
    /**
     * Adds a widget at the given index and moves the widgets it overlaps.
     */
    private boolean addWidgetExplicite(IGridModel aGrid, int aKey, int aIndex,
                                       ILayoutParams aLayoutParams) {
        boolean result;
        // Scratch layout after placement, or null when the displaced widgets could not all be
        // placed; the real grid is not changed until this succeeds.
        IGridModel graphAfterAddWidget = addWidgetOnWidget(aGrid, aKey, aIndex, aLayoutParams);
        if (graphAfterAddWidget == null) {
            mPreviousIndexWidget.clear();
            result = false;
        } else {
            // First pass: each recorded widget whose params changed in the scratch layout is
            // queued for a position update and removed from the real grid, which also gives its
            // area back to the empty count. Widgets whose params stayed the same remain where they
            // are.
            for (int i = 0; i < mPreviousIndexWidget.size(); i++) {
                int key = mPreviousIndexWidget.keyAt(i);
                Pair<Integer, ILayoutParams> p = mPreviousIndexWidget.get(key);
                ILayoutParams layoutParamsOld = p == null ? null : p.second;
                Cell cellAfter = graphAfterAddWidget.getCellByKey(key);
                ILayoutParams layoutParamsNew = null;
                if (cellAfter != null) {
                    layoutParamsNew = cellAfter.getLayoutParams().clone();
                }
                if (layoutParamsNew != null) {
                    if (!layoutParamsNew.equals(layoutParamsOld)) {
                        if(!getKeysUpdatePosition().contains(key)) {
                            getKeysUpdatePosition().add(key);
                        }
                        remove(aGrid, key);
                    }
                }
            }

            // Second pass copies every keyed item of the scratch grid into the real grid. Each
            // scratch item is removed as it is handled, which also erases its covered cells, so
            // the row-major walk meets each item only once, at its anchor.
            for (int index = 0; index < graphAfterAddWidget.getSize(); index++) {
                Cell c = graphAfterAddWidget.getCellByIndex(index);
                if (c != null) {
                    int key = c.getKey();

                    if (key != UNKNOWN_VALUE) {
                        Cell cell = graphAfterAddWidget.getCellByKey(key);
                        if (cell != null) {
                            ILayoutParams layoutParamsNew = cell.getLayoutParams().clone();
                            // copy widget position on actual (real grid)
                            int prevIndex = graphAfterAddWidget.getIndexByKey(key);
                            graphAfterAddWidget.remove(prevIndex);
                            setItemSize(graphAfterAddWidget, key, prevIndex, layoutParamsNew, false);

                            // Items still on the real grid are the ones that did not move. Moved
                            // widgets and the new item go in through addWidgetOnApp, which pushes
                            // aside whatever apps lie under them.
                            if (aGrid.getCellByKey(key) == null) {
                                addWidgetOnApp(aGrid, key, layoutParamsNew);
                            }
                        }
                    }
                }
            }
            mPreviousIndexWidget.clear();
            result = true;
        }
        return result;
    }

    /**
     * Adds a widget over apps and moves those apps to the nearest empty cells.
     */
    private void addWidgetOnApp(IGridModel aGrid, int aKey, ILayoutParams aLayoutParams) {
        int column = aLayoutParams.getColumn();
        int row = aLayoutParams.getRow();
        int spanX = aLayoutParams.getSpanX();
        int spanY = aLayoutParams.getSpanY();
        // get applications index (local)
        SparseIntArray mPreviousIndexApp = new SparseIntArray();
        for (int r = row; r < row + spanY; r++) {
            for (int c = column; c < column + spanX; c++) {
                int index = aGrid.calculateIndex(r, c);
                Cell cell = aGrid.getCellByIndex(index);
                if (cell != null) {
                    int keyFromCell = cell.getKey();
                    if (keyFromCell != UNKNOWN_VALUE) {
                        mPreviousIndexApp.append(keyFromCell, index);
                        Cell localCell = aGrid.getCellByIndex(index);
                        if (localCell != null) {
                            // The empty count is not raised here, because each pushed-aside app
                            // takes another cell again in replaceApp, so the total stays correct.
                            localCell.clearKey();
                        } else {
                            Shall.fail();
                        }
                    }
                }
            }
        }
        // The widget's full area is taken from the empty count, and its anchor index comes from
        // the params' cell, not from a passed index.
        add(aGrid, aKey, aGrid.calculateIndex(aLayoutParams.getCell()), aLayoutParams);
        // Each pushed-aside app goes to the nearest empty cell found by searching from the cell it
        // left.
        for (int i = 0; i < mPreviousIndexApp.size(); i++) {
            int key = mPreviousIndexApp.keyAt(i);
            replaceApp(aGrid, key, mPreviousIndexApp.get(key));
        }
        mPreviousIndexApp.clear();
    }

    /**
     * Places the widget on a copy of the grid and relocates the widgets it
     * overlaps.
     *
     * @return null if failure, grid describes positions if it is succeded
     */
    private IGridModel addWidgetOnWidget(IGridModel aGrid, int aKey, int aIndex,
                                         ILayoutParams aLayoutParams) {
        // Scratch grid of the same dimensions. Placements are worked out here with simpleAdd, so
        // the real grid and the empty count stay unchanged.
        IGridModel gridResult = new GridModel(aGrid.getRowCount(), aGrid.getColumnCount());
        simpleAdd(gridResult, aKey, aIndex, aLayoutParams);

        // In a nested call, such as replaceOneWidget relocating a widget through
        // addWidgetExplicite, the locked key differs from aKey. The locked item is then copied
        // into the scratch grid at its real index, so nothing is moved onto it.
        if(mWidgetBreadthFirstSearch.isLocked()) {
            int keyLocked = mWidgetBreadthFirstSearch.getLockedKey();

            if(keyLocked!=aKey) {
                Cell cell = aGrid.getCellByKey(keyLocked);
                if (cell != null) {
                    simpleAdd(gridResult, keyLocked, aGrid.getIndexByKey(keyLocked), cell.getLayoutParams().clone());
                }
            }
        }

        // save previous index (save in global table widget)
        for (int row = aLayoutParams.getRow(); row < aLayoutParams.getRow() + aLayoutParams.getSpanY(); row++) {
            for (int column = aLayoutParams.getColumn(); column < aLayoutParams.getColumn() + aLayoutParams.getSpanX(); column++) {
                Cell cell = aGrid.getCellByRowColumn(row, column);
                if (isOccupiedByWidget(cell)) {
                    // save only first occurence
                    if (mPreviousIndexWidget.get(cell.getKey()) == null) {
                        int index;
                        if (cell.isReference()) {
                            index = cell.getReferenceIndex();
                        } else {
                            index = aGrid.calculateIndex(row, column);
                        }
                        Cell c = aGrid.getCellByIndex(index);
                        if (c != null) {
                            ILayoutParams layoutParams = c.getLayoutParams().clone();
                            mPreviousIndexWidget.append(cell.getKey(), new Pair<>(index, layoutParams));
                        }
                    }
                }
            }
        }


        // No widget overlaps: the scratch grid holds only the new item, plus any locked one, and
        // any apps under it are handled later by addWidgetOnApp.
        if (mPreviousIndexWidget.size() == 0) { // not collision
            return gridResult;
        } else {
            // find all previous widget in grid
            for (int row = 0; row < aGrid.getRowCount(); row++) {
                for (int column = 0; column < aGrid.getColumnCount(); column++) {
                    int index = aGrid.calculateIndex(row, column);
                    Cell cell = aGrid.getCellByIndex(index);
                    if (isOccupiedByWidget(cell)) {
                        int keyWidget = cell.getKey();
                        Cell localCell = aGrid.getCellByIndex(index);
                        if (localCell == null) {
                            Shall.fail();
                            return gridResult;
                        }
                        ILayoutParams layoutParams = localCell.getLayoutParams().clone();
                        if (mPreviousIndexWidget.get(keyWidget) == null) {
                            mPreviousIndexWidget.append(keyWidget, new Pair<>(index, layoutParams));
                        }
                    }
                }
            }

            if (mPreviousIndexWidget.size() == 0) {
                return gridResult;
            }

            // trying place all widget on empty cell
            if (mPreviousIndexWidget.size() == 1) {
                int keyWidget = mPreviousIndexWidget.keyAt(0);
                if (keyWidget == aKey) {
                    return gridResult;
                }
                Pair<Integer,ILayoutParams> p = mPreviousIndexWidget.get(keyWidget);
                if(p!=null) {
                    ILayoutParams layoutParams = p.second.clone();
                    // If the new footprint in the real grid holds no widget cells, the widget
                    // keeps its old index. Otherwise it goes to the nearest empty spot that the
                    // widget search finds, starting from its old anchor in the scratch grid.
                    if(!isWidget(aGrid, aLayoutParams)) {
                        simpleAdd(gridResult, keyWidget, p.first, layoutParams);
                        return gridResult;
                    } else {
						/*
						 * find an empty place for the displaced widget
						 */
                        int emptyIndex = mWidgetBreadthFirstSearch.findEmpty(this, gridResult, p.first, layoutParams);
                        if (emptyIndex != UNKNOWN_VALUE) {
                            simpleAdd(gridResult, keyWidget, emptyIndex, layoutParams);
                            return gridResult;
                        }
                    }
                }
            }
            // trying to locate widget
            if(!mMultipleWidgetAdder.locateAllWidget(this, (GridModel) gridResult, mPreviousIndexWidget,mWidgetBreadthFirstSearch) ) {
                gridResult = null;
            }
        }
        return gridResult;
    }

    // ------------------------ WIDGET POSITIONING POLICY FINISHED ---------
    private boolean addApp(IGridModel aGrid, int aKey, int aIndex, ILayoutParams aLayoutParams) {
        Cell cell = aGrid.getCellByIndex(aIndex);
        boolean result = true;

        // add takes one cell from the empty count for the new app, while the displaced app keeps
        // its place in the count and only moves.
        if (!isOccupiedByWidget(cell)) {
            int previousKey = cell.getKey();
            add(aGrid, aKey, aIndex, aLayoutParams);
            replaceApp(aGrid, previousKey, aIndex);
        } else { // Exchange with widget
            int previousKey = cell.getKey();
            // A reference index of -1 means aIndex is the widget's own anchor; otherwise the
            // anchor is where the reference points.
            int indexPreviousWidget = cell.getReferenceIndex() == UNKNOWN_VALUE ? aIndex : cell.getReferenceIndex();
            // remove widget
            {
                Cell c = aGrid.getCellByIndex(indexPreviousWidget);
                if (c != null) {
                    ILayoutParams layoutParams = c.getLayoutParams().clone();
                    // The widget is removed first, so its cells and area are free for the app at
                    // aIndex and for the widget search.
                    remove(aGrid, previousKey, indexPreviousWidget, layoutParams);

                    // add app in place of the widget
                    add(aGrid, aKey, aIndex, aLayoutParams);

                    // A clone is passed, so the params kept here can still restore the widget if
                    // relocation fails.
                    if (!replaceOneWidget(aGrid, previousKey, indexPreviousWidget, layoutParams.clone())) {
                        // remove app
                        remove(aGrid, aKey, aIndex, aLayoutParams);

                        // return widget to its previous place
                        add(aGrid,previousKey,indexPreviousWidget,layoutParams);

                        result = false;
                    }

                }
            }
        }
        return result;
    }

    /**
     * Moves an app whose cell was taken to the nearest empty cell found from aIndexFrom. Only the
     * key is written, so the empty count stays as it is, since the app was already counted. The
     * key is queued for a position update before the search.
     */
    private void replaceApp(IGridModel aGrid, int aKey, int aIndexFrom) {
        getKeysUpdatePosition().add(aKey);
        int emptyIndex = mBreadthFirstSearch.findEmpty(aGrid, aIndexFrom);
        Cell cell = aGrid.getCellByIndex(emptyIndex);
        if (cell != null) {
            cell.setKey(aKey);
        }
    }

    /**
     * Relocates a removed widget. It first tries an empty spot near its old anchor and charges the
     * widget's area there. Failing that, it uses a spot where the widget can be inserted by
     * displacing others through addWidgetExplicite, with the lock from addInternal still in force.
     * The key is queued for a position update even when both tries fail.
     */
    private boolean replaceOneWidget(IGridModel aGrid, int aKey, int aIndex,ILayoutParams layoutParameter) {
        getKeysUpdatePosition().add(aKey);
        int emptyIndex = mWidgetBreadthFirstSearch.findEmpty(this, aGrid, aIndex, layoutParameter);
        if (emptyIndex != UNKNOWN_VALUE) {
            updateEmptySpace(layoutParameter,true);
            simpleAdd(aGrid, aKey, emptyIndex, layoutParameter);
            return true;
        } else {
            emptyIndex = mWidgetBreadthFirstSearch.findPlaceToInset(this, aGrid, aIndex, layoutParameter);
            if (emptyIndex != UNKNOWN_VALUE) {
                return addWidgetExplicite(aGrid, aKey, emptyIndex, layoutParameter);
            }
        }
        return false;
    }

    @Override
    public boolean remove(IGridModel gridModel, int aKey) {
        boolean result = false;
        int index = gridModel.getIndexByKey(aKey);
        if (index >= 0) {
            Cell cell = gridModel.getCellByIndex(index);
            if (cell != null) {
                remove(gridModel, aKey, index, cell.getLayoutParams());
                result = true;
            }
        }
        return result;
    }

    /**
     * Gives the item's area back to the empty count, clears the anchor, then resets its spans and
     * erases its covered cells.
     */
    private void remove(IGridModel aGrid, int aKey, int aIndex, ILayoutParams aLayoutParams) {
        updateEmptySpace(aLayoutParams, false);
        aGrid.remove(aIndex);
        setItemSize(aGrid, aKey, aIndex, aLayoutParams, false);
    }

    /**
     * Counted counterpart of simpleAdd: the item's area comes off the empty count before the cells
     * are written.
     */
    private void add(IGridModel aGrid, int aKey, int aIndex, ILayoutParams aLayoutParams) {
        updateEmptySpace(aLayoutParams, true);
        simpleAdd(aGrid, aKey, aIndex, aLayoutParams);
    }

    /**
     * Adds the item's area back on removal or subtracts it on add; adding a 2x3 widget to 16 free
     * cells leaves 10.
     */
    private void updateEmptySpace(ILayoutParams aLayoutParams, boolean isAdd) {
        int spansCount = calculateSpaceOccupies(aLayoutParams);
        if (isAdd) {
            spansCount = -spansCount;
        }
        setEmptySpace(getEmptySpace() + spansCount);// empty space sub if add
    }

    /**
     * Writes the key and the footprint without touching the empty count, which is why it is used
     * on scratch grids.
     */
    public void simpleAdd(IGridModel aGrid, int aKey, int aIndex, ILayoutParams aLayoutParams) {
        aGrid.add(aIndex, aKey);
        setItemSize(aGrid, aKey, aIndex, aLayoutParams, true);
    }

    /**
     * Uncounted removal by key; a missing key is only logged.
     */
    public void simpleRemove(IGridModel aGrid, int aKey) {
        int index = aGrid.getIndexByKey(aKey);
        if (index < 0) {
            Log.e(TAG, "key was not found on grid");
        } else {
            aGrid.remove(index);
            Cell cell = aGrid.getCellByIndex(index);
            if (cell != null) {
                setItemSize(aGrid, aKey, index, cell.getLayoutParams(), false);
            }
        }
    }

    /**
     * Sets the anchor's spans to the item's on add, or back to 1x1 on removal, then updates the
     * covered cells. The params are cloned first because they may be the cell's own object, as in
     * remove by key; resetting the spans to 1 would otherwise shrink the footprint walked below.
     */
    private void setItemSize(IGridModel aGrid, int aKey, int aIndex,ILayoutParams aLayoutParams, boolean isAdding) {
        ILayoutParams params = aLayoutParams.clone();
        Cell cell = aGrid.getCellByIndex(aIndex);
        if (isAdding && cell != null) {
            cell.getLayoutParams().setSpanX(params.getSpanX());
            cell.getLayoutParams().setSpanY(params.getSpanY());
        } else if (cell != null) {
            cell.getLayoutParams().setSpanX(1);
            cell.getLayoutParams().setSpanY(1);
        }
        setItemReference(aGrid, aKey, aIndex, params, isAdding);
    }

    /**
     * Walks the footprint row by row from the params' row and column and skips the first cell,
     * which is the anchor at aIndex. On add each covered cell gets the key and a reference to
     * aIndex; on removal both are cleared. The walk stops at the grid edge. Example: a 2x2 item at
     * row 1, column 1 of a 4-column grid has anchor 5, and cells 6, 9 and 10 reference 5.
     */
    private void setItemReference(IGridModel aGrid, int aKey, int aIndex,ILayoutParams aLayoutParams, boolean isAdding) {
        boolean isFirstCycle = true; // the first cell holds the item itself
        int column = aLayoutParams.getColumn();
        int row = aLayoutParams.getRow();
        int spanX = aLayoutParams.getSpanX();
        int spanY = aLayoutParams.getSpanY();

        for (int r = row; r < row + spanY && r < aGrid.getRowCount(); r++) {
            for (int c = column; c < column + spanX && c < aGrid.getColumnCount(); c++) {
                if (isFirstCycle) {
                    isFirstCycle = false;
                } else {
                    Cell cellCurrent = aGrid.getCellByRowColumn(r, c);
                    if (cellCurrent != null) {
                        if (isAdding) {
                            cellCurrent.setReferenceIndex(aIndex);
                            cellCurrent.setKey(aKey);
                        } else {
                            cellCurrent.setReferenceIndex(UNKNOWN_VALUE);
                            cellCurrent.clearKey();
                        }
                    }
                }
            }
        }
    }

    /**
     * After a resize indices shift, so every item's covered cells are restamped with its current
     * anchor index. Each key is handled once, at its first index in row-major order, which is its
     * anchor; going from 4 to 5 columns moves an anchor at row 1, column 1 from index 5 to 6.
     */
    private void updateGridReference(IGridModel aGrid) {
        List<Integer> loadedKey = new ArrayList<>();
        for (int i = 0; i < aGrid.getSize(); i++) {
            int key = aGrid.getKeyAtIndex(i);
            if (key != UNKNOWN_VALUE && !loadedKey.contains(key)) {
                loadedKey.add(key);
                Cell cell = aGrid.getCellByKey(key);
                if (cell != null) {
                    setItemReference(aGrid, key, i, cell.getLayoutParams(),true);
                }
            }
        }
        loadedKey.clear();
    }

    @Override
    public List<Cell> setColumnCount(IGridModel gridModel, int aNewColumn) {
        // The grid returns the cells affected by the resize; references are restamped before the
        // empty count is recomputed.
        List<Cell> keys = gridModel.setColumnCount(aNewColumn);
        updateGridReference(gridModel);
        updateEmptySpace(keys, gridModel.getSize());
        return keys;
    }

    @Override
    public List<Cell> setRowCount(IGridModel gridModel, int aNewRow) {
        List<Cell> keys = gridModel.setRowCount(aNewRow);
        updateGridReference(gridModel);
        updateEmptySpace(keys, gridModel.getSize());
        return keys;
    }

    /**
     * Shifts the empty count by the change in grid size: a 20-cell grid with 7 free cells grown to
     * 25 gives 12. An unset count is set to the new size instead. Then each non-reference cell in
     * keys gives its item's area back, so a listed 2x1 item adds 2. Reference cells are skipped so
     * that an item is not counted once for every cell it covers.
     */
    private void updateEmptySpace(List<Cell> keys, int newGridSize) {
        if (newGridSize != mGridSize) {
            if (getEmptySpace() == UNKNOWN_VALUE) {
                setEmptySpace(newGridSize);
            } else {
                setEmptySpace(getEmptySpace() + newGridSize - mGridSize);
            }
            mGridSize = newGridSize; // update grid size
        }

        if (keys != null) {
            for (Cell cell : keys) {
                if (!cell.isReference()) {
                    updateEmptySpace(cell.getLayoutParams(), false);
                }
            }
        }
    }

    @Override
    public boolean replaceItem(IGridModel gridModel, int keyRemove, int keyInsert) {
        if (super.replaceItem(gridModel, keyRemove, keyInsert)) {
            Cell cell = gridModel.getCellByKey(keyInsert);
            if (cell != null) {
                int index = gridModel.getIndexByKey(keyInsert);
                setItemReference(gridModel, keyInsert, index, cell.getLayoutParams(),true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        mWidgetBreadthFirstSearch.release();
        mBreadthFirstSearch.release();
        clear();
    }

    @Override
    public boolean resizeElement(IGridModel aGridModel, int aKey, ILayoutParams aLayoutParamsNew) {
        boolean result = false;
        int indexOld = aGridModel.getIndexByKey(aKey);
        Cell cellByKey = aGridModel.getCellByKey(aKey);
        if(cellByKey!=null) {
            ILayoutParams layoutParamsOLd = cellByKey.getLayoutParams().clone();
            remove(aGridModel,aKey,indexOld,layoutParamsOLd);
            if(add(aGridModel,aKey,aLayoutParamsNew)) {
                result = true;
            } else {
                add(aGridModel,aKey,indexOld,layoutParamsOLd);
            }
        }

        return result;
    }

    @Override
    public void clear() {
        setEmptySpace(UNKNOWN_VALUE);
        mGridSize = UNKNOWN_VALUE;
        mPreviousIndexWidget.clear();
    }

    public String getStringEmptySpace() {
        return "empty space = " + getEmptySpace();
    }

    @Override
    public int getEmptySpace(IGridModel gridModel) {
        return getEmptySpace() == UNKNOWN_VALUE ? gridModel.getSize() : getEmptySpace();
    }

    @Override
    public int getItemSpace(ILayoutParams layoutParams) {
        return layoutParams.getSpanX() * layoutParams.getSpanY();
    }

    @Override
    public String toString() {
        return TAG + "\nmEmptySpace = " + mEmptySpace + "; mGridSize = " + mGridSize;
    }

    @Override
    public int getLastItemKey(IGridModel model) {
        Shall.fail(" not implemented ");
        return UNKNOWN_VALUE;
    }
}
