/*
 * Drags the right-top corner. getNewRect moves top by d2 and pulls right inward by d1.
 */
package com.samsung.android.dialog.crop.resize.policy;

import android.graphics.Rect;
import android.view.MotionEvent;

public class RightTopResizePolicy extends BaseResizePolicy {
    private static final String TAG = RightTopResizePolicy.class.getSimpleName();

    @Override
    public Rect getNewRect(Rect mOldRect, int d1, int d2) {
        Rect newRect = new Rect(mOldRect);
        newRect.top += d2;
        newRect.right -= d1;
        return newRect;

    }

    @Override
    public int getDelta(MotionEvent e1, MotionEvent e2) {
        int diffX = (int) (e1.getRawX() - e2.getRawX());
        // The Y difference is negated before taking the max, and the max is negated again. For
        // example, diffX=4 and diffY=-6 give max 4 and a result of -4.
        int diffY = (int) (-1 * (e1.getRawY() - e2.getRawY()));
        int delta = Math.max(diffY, diffX);
        return -1 * delta;
    }

    @Override
    public boolean isNotAcceptable(Rect mOldRect, Rect mBorder, int d1, int d2) {
        // Rejects when the width would fall below the minimum, when the right edge would run past
        // the border's width, or when top would rise above the border's top.
        return (mOldRect.width() - d1 < getMinCropWidth() ||
                mBorder.width() < mOldRect.left - mBorder.left + mOldRect.width() - d1 ||
                mBorder.top > mOldRect.top + d2);
    }
}
