/*
 * Holds a fixed id and view for a drag container that never accepts a drop and ignores every drag
 * callback. The view is what PageDragDispatcher reads from a page to hit-test it.
 */
package com.samsung.android.core.drag;

import android.view.View;

public class SimpleDragContainer implements IDragContainer {
    private final int mDragContainerId;
    private final View mDragViewContainer;

    public SimpleDragContainer(int dragContainerId, View dragViewContainer) {
        this.mDragContainerId = dragContainerId;
        this.mDragViewContainer = dragViewContainer;
    }

    @Override
    public boolean canBeDrop(float rawX, float rawY, DragInfo dragInfo) {
        return false;
    }

    @Override
    public int getId() {
        return mDragContainerId;
    }

    @Override
    public View getDragViewContainer() {
        return mDragViewContainer;
    }

    /**
     * All drag callbacks are empty, so events forwarded to this container have no effect.
     */
    @Override
    public void onDragStarted(float rawX, float rawY, DragInfo dragInfo) {
    }

    @Override
    public void onDragEvent(float rawX, float rawY, DragInfo dragInfo, boolean firstEnterToParent) {

    }

    @Override
    public void onDragFinished(float rawX, float rawY, DragInfo dragInfo) {

    }

    @Override
    public void onDragCancel(float rawX, float rawY, DragInfo dragInfo) {

    }

    @Override
    public void onDragFinishCaught(IDragContainer dragTarget, DragInfo dragInfo) {

    }

    @Override
    public void onDragExit(DragInfo dragInfo) {

    }
}
