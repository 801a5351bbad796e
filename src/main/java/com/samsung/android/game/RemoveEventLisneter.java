/*
 * Callback for items dropped on the remove panel to be removed or hidden.
 */
package com.samsung.android.game;

import com.samsung.android.core.drag.DragInfo;

public interface RemoveEventLisneter {
    void onRemoveItem(DragInfo dragInfo);

    void onHideItem(DragInfo dragInfo);
}
