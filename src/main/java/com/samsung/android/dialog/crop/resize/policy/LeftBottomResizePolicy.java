/*
 * Drags the left-bottom corner. getNewRect moves left right by d1 and bottom up by d2.
 */
package com.samsung.android.dialog.crop.resize.policy;

import android.graphics.Rect;
import android.view.MotionEvent;

public class LeftBottomResizePolicy extends BaseResizePolicy {
    @Override
    public Rect getNewRect(Rect mOldRect, int d1, int d2) {
        Rect newRect = new Rect(mOldRect);
        newRect.left += d1;
        newRect.bottom -= d2;
        return newRect;
    }

    @Override
    public int getDelta(MotionEvent e1, MotionEvent e2) {
        // The X difference is negated, so with events at x=100 and then x=90 diffX is -10. Paired
        // with diffY=-10, the max is -10 and the result is 10.
        int diffX = (int) (-1 * (e1.getRawX() - e2.getRawX()));
        int diffY = (int) (e1.getRawY() - (e2.getRawY()));
        int delta = Math.max(diffY, diffX);
        return -1 * delta;
    }

    @Override
    public boolean isNotAcceptable(Rect mOldRect, Rect mBorder, int d1, int d2) {
        // Rejects when the width would fall below the minimum, when left would pass the border's
        // left edge, or when bottom would extend past the border's height.
        return (mOldRect.width() - d1 < getMinCropWidth() ||
                mBorder.left > mOldRect.left + d1 ||
                mBorder.height() < mOldRect.top - mBorder.top + mOldRect.height() - d2);

    }
}
