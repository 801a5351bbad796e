/*
 * Drags the right-bottom corner. getNewRect grows right by d1 and bottom by d2.
 */
package com.samsung.android.dialog.crop.resize.policy;

import android.graphics.Rect;
import android.view.MotionEvent;

public class RightBottomResizePolicy extends BaseResizePolicy {
    private static final String TAG = RightBottomResizePolicy.class.getSimpleName();

    @Override
    public Rect getNewRect(Rect mOldRect, int d1, int d2) {
        Rect newRect = new Rect(mOldRect);
        newRect.bottom += d2;
        newRect.right += d1;
        return newRect;
    }

    @Override
    public int getDelta(MotionEvent e1, MotionEvent e2) {
        // Returns the larger of first-minus-second in X and Y. A finger moving left and up by 10
        // and 5 gives 10.
        int diffX = (int) (e1.getRawX() - e2.getRawX());
        int diffY = (int) (e1.getRawY() - (e2.getRawY()));
        return Math.max(diffY, diffX);
    }

    @Override
    public boolean isNotAcceptable(Rect mOldRect, Rect mBorder, int d1, int d2) {
        // Rejects when the width drops below the minimum, or when the right or bottom edge,
        // measured from the border's left or top, would exceed the border's width or height.
        return (mOldRect.width() + d1 < getMinCropWidth() ||
                mBorder.width() < mOldRect.left - mBorder.left + mOldRect.width() + d1 ||
                mBorder.height() < mOldRect.top - mBorder.top + mOldRect.height() + d2);

    }
}
