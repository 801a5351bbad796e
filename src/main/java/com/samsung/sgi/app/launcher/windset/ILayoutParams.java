/*
 * Describes where an item sits on a grid of cells: a cell given as column (x) and row (y), plus a
 * span in columns and rows. It also declares equality, hashing, a position check and cloning.
 */
package com.samsung.sgi.app.launcher.windset;

import android.graphics.Point;

public interface ILayoutParams extends Cloneable {
    int getSpanY();

    int getColumn();

    int getRow();

    Point getCell();

    void setCell(int column, int row);

    int getSpanX();

    void setCell(Point cell);

    void setColumn(int column);

    void setRow(int row);

    void setSpanX(int spanX);

    void setSpanY(int spanY);

    void setSpan(int spanX, int spanY);

    boolean equals(Object aObject);

    int hashCode();

    boolean equalsPosition(Point aPoint);

    String toString();

    ILayoutParams clone();
}
