package com.samsung.sgi.app.launcher.windset.grid;

import android.graphics.Point;

/**
 * <code>IGridHelper</code>
 */
public interface IGridHelper {

    /**
     * Calculate the space occupied by a cell
     * 
     * @param aLeftItem the cell
     * @return value space
     */
    int calculateSpace(Cell aLeftItem);

    /**
     * Calculate the index of position point (row, column)
     * 
     * @param aPoint point position index (row, column)
     * @return index index position point at
     */
    int calculateIndex(Point aPoint);

    /**
     * Calculate the index
     * 
     * @param aRow row of index
     * @param aColumn column of index
     * @return index index position (row, column) at
     */
    int calculateIndex(int aRow, int aColumn);

    /**
     * Calculating the row belong to index
     * 
     * @param aIndex index need calculate
     * @return the row belong to index
     */
    int calculateRow(int aIndex);

    /**
     * Calculating the column belong to index
     * 
     * @param aIndex index need to calculate
     * @return the column index belong to
     */
    int calculateColumn(int aIndex);
}
