/*
 * Turns touch events into a locked gesture, exposes the down point, and feeds progress to one
 * listener set by startListening; passing null clears it.
 */
package com.samsung.android.core.navigation.continuous;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.samsung.sgi.app.launcher.windset.IDestroyable;

public interface IDispatchPolicy extends IDestroyable {
    EGestureType dispatch(MotionEvent e, boolean isChildProcess);

    PointF getStartPoint();

    void startListening(IProgressListener progressListening);

    boolean isListening();

}
