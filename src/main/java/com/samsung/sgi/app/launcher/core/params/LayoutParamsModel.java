/*
 * Holds an item's grid cell, column in x and row in y, together with its horizontal and vertical
 * span, defaulting to cell (0, 0) with a 1 by 1 span. The constructors take spanY before spanX.
 * The cell point is private and getCell hands out a copy, so the cell only changes through the
 * setters. equals and hashCode both use column, row and the two spans, and only another
 * LayoutParamsModel can be equal.
 */
package com.samsung.sgi.app.launcher.core.params;

import android.graphics.Point;

import com.samsung.sgi.app.launcher.windset.ILayoutParams;

public class LayoutParamsModel implements ILayoutParams {

    private int mSpanX;
    private int mSpanY;

    private final Point mCell;

    public LayoutParamsModel() {
        mSpanX = 1;
        mSpanY = 1;
        mCell = new Point();
    }

    /**
     * Row goes to y and column to x, the reverse of the argument order.
     */
    public LayoutParamsModel(int aRow, int aColumn, int aSpanY, int aSpanX) {
        this();

        mCell.x = aColumn;
        mCell.y = aRow;
        mSpanX = aSpanX;
        mSpanY = aSpanY;
    }

    public LayoutParamsModel(Point cell, int aSpanY, int aSpanX) {
        this();
        mCell.x = cell.x;
        mCell.y = cell.y;
        mSpanX = aSpanX;
        mSpanY = aSpanY;
    }

    @Override
    public String toString() {
        return "[ w " + mSpanX
                + " h " + mSpanY
                + "/ x " + mCell.x
                + " y " + mCell.y + "]";
    }

    @Override
    public int getSpanY() {
        return mSpanY;
    }

    @Override
    public int getColumn() {
        return mCell.x;
    }

    @Override
    public int getRow() {
        return mCell.y;
    }

    @Override
    public Point getCell(){
        // A copy, so changes to the returned point do not move this item.
        return new Point(mCell);
    }

    @Override
    public void setCell(int column, int row) {
        mCell.set(column, row);
    }

    @Override
    public int getSpanX() {
        return mSpanX;
    }

    @Override
    public void setCell(Point cell) {
        setColumn(cell.x);
        setRow(cell.y);
    }

    @Override
    public void setColumn(int column) {
        mCell.x = column;
    }

    @Override
    public void setRow(int row) {
        mCell.y = row;
    }

    @Override
    public void setSpanX(int spanX) {
        mSpanX = spanX;
    }

    @Override
    public void setSpanY(int spanY) {
        mSpanY = spanY;
    }

    @Override
    public void setSpan(int spanX, int spanY) {
        mSpanX = spanX;
        mSpanY = spanY;
    }

    @Override
    public boolean equals(Object aObject) {
        boolean result = false;
        if (aObject instanceof LayoutParamsModel) {
            LayoutParamsModel aLayoutParams = ((LayoutParamsModel) aObject);
            result = (aLayoutParams.getColumn() == getColumn() &&
                    aLayoutParams.getRow() == getRow() &&
                    aLayoutParams.getSpanX() == getSpanX() &&
                    aLayoutParams.getSpanY() == getSpanY());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Example: column 2, row 1 and spans 1 and 1 give 33, 1024 and 31745, and finally 984096.
        int result = 1;
        result = 31 * result + getColumn();
        result = 31 * result + getRow();
        result = 31 * result + getSpanX();
        result = 31 * result + getSpanY();
        return result;
    }

    @Override
    public boolean equalsPosition(Point aPoint) {
        // Compares only the cell, not the spans.
        return mCell.equals(aPoint);
    }



    @Override
    public LayoutParamsModel clone() {
        // The constructor copies the cell coordinates, so the clone shares no Point with this one.
        return new LayoutParamsModel(mCell, mSpanY, mSpanX);
    }
}
