/*
 * Base for corner-drag strategies. getDelta reduces two touch events to one signed offset,
 * isNotAcceptable tests that offset against the border and the minimum width, and getNewRect
 * applies it.
 */
package com.samsung.android.dialog.crop.resize.policy;

import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class BaseResizePolicy {
    /**
     * Defaults to 0, which lets any positive width through.
     */
    private int minCropWidth;

    public int getMinCropWidth() {
        return minCropWidth;
    }

    public void setMinCropWidth(int minWidth) {
        this.minCropWidth = minWidth;
    }

    abstract public Rect getNewRect(Rect mOldRect, int d1, int d2);

    abstract public boolean isNotAcceptable(Rect mOldRect, Rect mBorder, int d1, int d2);

    abstract public int getDelta(MotionEvent e1, MotionEvent e2);
}
