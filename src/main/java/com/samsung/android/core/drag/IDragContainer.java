/*
 * Contract that the drag controller drives: start on the source, events and exits during moves,
 * then finish, catch or cancel; canBeDrop decides whether a release counts.
 */
package com.samsung.android.core.drag;

import android.view.View;

/**
 * Interface defining an object that can receive a drag.
 */
public interface IDragContainer {
    int getId();

    View getDragViewContainer();

    void onDragStarted(float x, float y, DragInfo dragInfo);

    void onDragEvent(float x, float y, DragInfo dragInfo, boolean needSendEnter);

    void onDragExit(DragInfo dragInfo);

    void onDragFinished(float x, float y, DragInfo dragInfo);

    void onDragFinishCaught(IDragContainer containerTo, DragInfo dragInfo);

    void onDragCancel(float x, float y, DragInfo dragInfo);

    boolean canBeDrop(float x, float y, DragInfo dragInfo);
}
