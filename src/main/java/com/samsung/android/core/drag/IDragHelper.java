/*
 * Exposes page count, current index, a container per page index, and scrolling either way.
 */
package com.samsung.android.core.drag;

public interface IDragHelper {
    int getPageCount();

    int getCurrentIndex();

    IDragContainer getDragContainer(int index);

    void scrollLeft(boolean showOnSides);

    void scrollRight(boolean showOnSides);
}
