/*
 * Callback a widget tray uses to start dragging an item's view.
 */
package com.samsung.android.widgettray.interfaces;

import android.view.View;

import com.samsung.sgi.app.launcher.core.model.ModelItem;

public interface IWidgetTrayActionListener {
    void startDrag(View view, ModelItem modelItem);
}
