/*
 * Callbacks taking grid points for folder, reorder and cell-change outcomes, plus outside.
 */
package com.samsung.android.core.drag;

import android.graphics.Point;

public interface IDragGridStateListener {
    void makeFolder(Point to);
    void makeReorder(Point to);
    void changeCell(Point from, Point to);
    void makeOutSide();
}
