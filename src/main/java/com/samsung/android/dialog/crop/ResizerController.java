/*
 * Turns a drag on one corner handle into a new crop rect. On touch down it keeps a copy of the
 * event and the first listener's current rect. On each move the policy computes the horizontal
 * delta from that down event, and the vertical delta follows from ResizeView's height-to-width
 * ratio. Unless the policy rejects the result, the new rect goes to every listener.
 */
package com.samsung.android.dialog.crop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.dialog.crop.resize.ResizeView;
import com.samsung.android.dialog.crop.resize.policy.BaseResizePolicy;

import java.util.ArrayList;
import java.util.List;

public class ResizerController implements View.OnTouchListener {
    private static final String TAG = ResizerController.class.getSimpleName();
    private List<ResizerListener> resizeListeners = new ArrayList<>();
    private BaseResizePolicy resizePolicy;
    private MotionEvent mPrevEvent;
    private Rect mOriginRect;
    /**
     * Default minimum crop width, replaced through setMinWidth and pushed into the policy.
     */
    private int minWidth = 200;

    public void addResizerListener(ResizerListener listener) {
        resizeListeners.add(listener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a policy or a listener the touch is not consumed.
        if (resizePolicy == null || resizeListeners.isEmpty()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startResize(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                resize(event);
                break;
            }
            default:
                break;
        }
        return true;
    }


    private void startResize(MotionEvent motionEvent) {
        // The event is copied because the framework reuses MotionEvent objects after dispatch.
        mPrevEvent = MotionEvent.obtain(motionEvent);
        mOriginRect = resizeListeners.get(0).getOriginalRect();
    }


    private void resize(MotionEvent motionEvent) {
        // Deltas are measured from the down event and applied to the rect from that moment, not
        // added up move by move; e.g. deltaX 40 with a ratio of 0.5 gives deltaY 20.
        int deltaX = resizePolicy.getDelta(motionEvent, mPrevEvent);
        int deltaY = (int) (deltaX * ResizeView.getRatioHeightWidth());

        if (resizePolicy.isNotAcceptable(mOriginRect, resizeListeners.get(0).getBorder(), deltaX, deltaY)) {
            return;
        }
       Rect rect = resizePolicy.getNewRect(mOriginRect, deltaX, deltaY);
        for (ResizerListener resizerListener : resizeListeners) {
            resizerListener.apply(rect);
        }
    }


    public void setResizePolicy(BaseResizePolicy resizePolicy) {
        this.resizePolicy = resizePolicy;
        this.resizePolicy.setMinCropWidth(getMinWidth());
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        if (resizePolicy != null) {
            resizePolicy.setMinCropWidth(minWidth);
        }
    }


    public interface ResizerListener {
        Rect getOriginalRect();

        void apply(Rect rect);

        Rect getBorder();
    }
}
