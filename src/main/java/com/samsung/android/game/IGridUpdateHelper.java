/*
 * Declares one query on a column, row and item that returns a Point.
 */
package com.samsung.android.game;

import android.graphics.Point;

public interface IGridUpdateHelper {
	Point isPossibleToInsert(int column, int row, int item);
}
