package com.samsung.sgi.app.launcher.windset.grid;

import java.util.List;

/**
 * <code>IGridSpace</code>
 */
public interface IGridSpace {

    /**
     * @return number of rows
     */
    int getRowCount();

    /**
     * @return number of columns
     */
    int getColumnCount();

    /**
     * @param aNewColumn add if num column is greater than current column or
     *            remove column from current column
     * @return List updated changed
     */
    List<Cell> setColumnCount(int aNewColumn);

    /**
     * @param aNewRow add if new row is greater than current row or remove row
     *            from current row
     * @return List updated changed
     */
    List<Cell> setRowCount(int aNewRow);

    /**
     * @return Grid size: row*column
     */
    int getSize();
}
