/*
 * Callback notified when a resize starts and ends, with the type of resize button involved.
 */
package com.samsung.android.game;

import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public interface ResizeEventListener {
    void onStartResize(ResizeBtnType type);

    void onEndResize(ResizeBtnType type);
}
