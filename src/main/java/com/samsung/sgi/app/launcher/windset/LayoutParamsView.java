/*
 * Holds a mutable grid placement: one Point keeps the column in x and the row in y, and two ints
 * keep the span, which starts at 1 by 1. Getters read these fields and setters write them
 * directly. getCell and clone hand out new objects, so callers never share this instance's Point.
 * Equality and hashing use column, row and both spans, while equalsPosition compares only the
 * cell.
 */
package com.samsung.sgi.app.launcher.windset;

import android.graphics.Point;
import android.util.Log;

public class LayoutParamsView implements ILayoutParams {
    private static final String TAG = LayoutParamsView.class.getSimpleName();

    private int mSpanX = 1;
    private int mSpanY = 1;
    /**
     * Never null: it is created by the no-arg constructor, which the other constructors call
     * first, and afterwards it is only mutated, never replaced.
     */
    private Point mCell;

    public LayoutParamsView() {
        mCell = new Point();
    }

    /**
     * Arguments come row first and height before width, while the cell stores the column in x and
     * the row in y; for example (2, 3, 1, 4) gives x 3, y 2, spanX 4, spanY 1.
     */
    public LayoutParamsView(int aRow, int aColumn, int aSpanY, int aSpanX) {
        this();
        mCell.x = aColumn;
        mCell.y = aRow;
        mSpanX = aSpanX;
        mSpanY = aSpanY;
    }

    public LayoutParamsView(Point cell, int aSpanY, int aSpanX) {
        this();
        mCell.x = cell.x;
        mCell.y = cell.y;
        mSpanX = aSpanX;
        mSpanY = aSpanY;
    }

    @Override
    public String toString() {
        return "[ w " + mSpanX + " h " + mSpanY + "/ x " + mCell.x + " y " + mCell.y + "]";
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
    public Point getCell() {
        // Returns a copy, so changing it does not move this item; setCell does that.
        return new Point(mCell);
    }

    @Override
    public void setCell(int column, int row) {
        // A coordinate of 5 is only logged with a stack trace, not rejected, and the value is
        // still stored.
        if (column == 5 || row == 5) {
            Log.e(TAG, "setCell: column = " + column + " row = " + row, new IllegalAccessError());
        }

        mCell.set(column, row);
    }

    @Override
    public int getSpanX() {
        return mSpanX;
    }

    @Override
    public void setCell(Point cell) {
        if (cell.x == 5 || cell.y == 5) {
            Log.e(TAG, "setCell: cell.x = " + cell.x + " cell.y = " + cell.y, new IllegalAccessError());
        }
        setColumn(cell.x);
        setRow(cell.y);
    }

    @Override
    public void setColumn(int column) {
        if (column == 5) {
            Log.e(TAG, "setCell: column = " + column, new IllegalAccessError());
        }
        mCell.x = column;
    }

    @Override
    public void setRow(int row) {
        if (row == 5) {
            Log.e(TAG, "setCell: row = " + row, new IllegalAccessError());
        }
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

        // Only another LayoutParamsView can be equal, so a different ILayoutParams implementation
        // with the same values, or null, gives false.
        if (aObject instanceof LayoutParamsView) {
            LayoutParamsView aLayoutParams = (LayoutParamsView) aObject;
            result = (aLayoutParams.getColumn() == getColumn() && aLayoutParams.getRow() == getRow()
                    && aLayoutParams.getSpanX() == getSpanX() && aLayoutParams.getSpanY() == getSpanY());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the four fields in the order equals compares them; for example column 1, row 2 and
        // spans 1 by 1 give ((31+1)*31+2)*31+1 = 30815, then 30815*31+1 = 955266.
        final int prime = 31;
        int result = 1;
        result = prime * result + getColumn();
        result = prime * result + getRow();
        result = prime * result + getSpanX();
        result = prime * result + getSpanY();
        return result;
    }

    @Override
    public boolean equalsPosition(Point aPoint) {
        // Compares the cell only and ignores the spans.
        return mCell.equals(aPoint);
    }

    @Override
    public LayoutParamsView clone() {
        // The constructor copies mCell, so the clone shares no state; note that the span arguments
        // go height first.
        LayoutParamsView result = new LayoutParamsView(mCell, mSpanY, mSpanX);
        return result;
    }
}
