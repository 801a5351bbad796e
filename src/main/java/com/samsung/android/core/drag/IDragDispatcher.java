/*
 * Returns the container under a point; the controller treats null as none.
 */
package com.samsung.android.core.drag;

public interface IDragDispatcher {
    IDragContainer getDragTarget(float x, float y, DragInfo dragInfo);
}
