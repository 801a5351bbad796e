/*
 * Drags the left-top corner. getNewRect shifts left by d1 and top by d2.
 */
package com.samsung.android.dialog.crop.resize.policy;

import android.graphics.Rect;
import android.view.MotionEvent;

public class LeftTopResizePolicy extends BaseResizePolicy {
    @Override
    public Rect getNewRect(Rect mOldRect, int d1, int d2) {
        Rect newRect = new Rect(mOldRect);
        newRect.left += d1;
        newRect.top += d2;
        return newRect;
    }

    @Override
    public int getDelta(MotionEvent e1, MotionEvent e2) {
        // Both differences are first minus second, so the result is positive when the finger moved
        // left or up. The larger component wins.
        int diffX = (int) (e1.getRawX() - e2.getRawX());
        int diffY = (int) (e1.getRawY() - (e2.getRawY()));
        return Math.max(diffY, diffX);
    }

    @Override
    public boolean isNotAcceptable(Rect mOldRect, Rect mBorder, int d1, int d2) {
        // Rejects when the width would fall below the minimum, or when left or top would cross the
        // matching border edge.
        return (mOldRect.width() - d1 < getMinCropWidth() ||
                mBorder.left > mOldRect.left + d1 ||
                mBorder.top > mOldRect.top + d2);

    }
}
