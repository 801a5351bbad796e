package com.samsung.sgi.app.launcher.windset.grid;

import android.graphics.Point;

import com.samsung.sgi.app.launcher.windset.LayoutParamsView;

import java.util.List;

/**
 * <code>IGridModel</code>
 */
public interface IGridModel extends IGridSpace, IGridHelper {

    /**
     * @param aIndex
     * @param aKey
     */
    void add(int aIndex, int aKey);

    /**
     * @param aModelId
     * @return Point (column, row)
     */
    Point getColumnRowPositionByKey(int aModelId);

    /**
     * @param aIndex
     * @return true|false
     */
    boolean isEmpty(int aIndex);

    /**
     * @param aRow
     * @param aColumn
     * @return true|false
     */
    boolean isEmpty(int aRow, int aColumn);

    /**
     * @param aIndex
     * @return aKey
     */
    int getKeyAtIndex(int aIndex);

    /**
     * @param aColumn
     * @return Cell
     */
    List<Cell> getKeysAtColumn(int aColumn);

    /**
     * @param aRow
     * @return Cell
     */
    List<Cell> getKeysAtRow(int aRow);

    /**
     * @param aPoint
     * @return aKey
     */
    int getKeyAtPosition(Point aPoint);

    /**
     * @param aRow
     * @param aColumn
     * @return aKey
     */
    int getKeyAtPosition(int aRow, int aColumn);

    /**
     * @param aLayoutParams
     * @return Cell
     */
    Cell getCellByLayoutParams(LayoutParamsView aLayoutParams);

    /**
     * @return number of item
     */
    int getItemCount();

    /**
     * Get Cell by index
     * 
     * @param aIndex Cell index
     * @return Cell
     */
    Cell getCellByIndex(int aIndex);

    /**
     * Get Cell by Key
     * 
     * @param aKey
     * @return Cell
     */
    Cell getCellByKey(int aKey);

    /**
     * @param aRow
     * @param aColumn
     * @return Cell
     */
    Cell getCellByRowColumn(int aRow, int aColumn);

    /**
     * @return list of all cell
     */
    List<Cell> getGridCells();

    /**
     * Remove the key from the Cell at the index
     * 
     * @param aIndex
     */
    void remove(int aIndex);

    /**
     * Release All of Object
     */
    void release();

    /**
     * Populate All of Cell
     */
    void populate();

    /**
     * Get Index by Key
     * 
     * @param aKey
     * @return Index
     */
    int getIndexByKey(int aKey);

    /**
     * Clear All Cells
     */
    void clear();

}
