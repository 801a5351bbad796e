/*
 * Lets a drag move the crop rect without resizing it. On touch down it records the raw finger
 * position and the listener's current rect. On each move it offsets that original rect by the
 * total finger movement, clamps it inside the listener's border and passes it to apply. Up or
 * cancel ends the gesture.
 */
package com.samsung.android.dialog.crop;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MoveController implements View.OnTouchListener {
    private static final String TAG = MoveController.class.getSimpleName();
    private ResizerController.ResizerListener listener;

    private PointF startPoint;
    private Rect mOriginRect;


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a listener the event is not consumed, so the gesture goes elsewhere.
        if (getListener() == null) {
            Log.e(TAG, "onTouch: set listener");
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the delta independent of the view's own position.
                start(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearStartPoint();
                break;
        }
        // Consuming the down event is what makes this view receive the moves that follow.
        return true;
    }

    private void start(float x, float y) {
        startPoint = new PointF(x, y);
        mOriginRect = getListener().getOriginalRect();
    }

    private void move(MotionEvent event) {
        // A move with no preceding down is ignored.
        if (startPoint != null) {
            Rect newRect = new Rect(mOriginRect);

            float deltaX = event.getRawX() - startPoint.x;
            float deltaY = event.getRawY() - startPoint.y;

            int newLeft =  (int) (mOriginRect.left + deltaX);
            int newTop = (int) (mOriginRect.top + deltaY);
            Rect border = getListener().getBorder();

            // Left is clamped to border.left through border.right minus the width; e.g. border 0
            // to 500, rect left 100 width 200, dragged 250 right gives newLeft 350, and 350 + 200
            // > 500, so left becomes 300.
            if (border.left < newLeft) {
                if (newLeft - border.left + mOriginRect.width() <= border.width()) {
                    newRect.left = newLeft;
                } else {
                    newRect.left = border.width() - mOriginRect.width() + border.left;
                }
            } else {
                newRect.left = border.left;
            }

            if (border.top < newTop) {
                // newRect is a copy of the original, so its height here equals mOriginRect's.
                if (newTop - border.top + newRect.height() <= border.height()) {
                    newRect.top = newTop;
                } else {
                    newRect.top = border.height() - mOriginRect.height() + border.top;
                }
            } else {
                newRect.top = border.top;
            }

            newRect.right =  newRect.left + mOriginRect.width();
            newRect.bottom = newRect.top + mOriginRect.height();

            getListener().apply(newRect);
        }
    }


    private void clearStartPoint() {
        startPoint = null;
        mOriginRect = null;
    }

    public ResizerController.ResizerListener getListener() {
        return listener;
    }

    public void setListener(ResizerController.ResizerListener listener) {
        this.listener = listener;
    }
}
