/*
 * Click and long-click callbacks that a tray item view reports along with its model item.
 */
package com.samsung.android.widgettray.interfaces;

import android.view.View;

import com.samsung.sgi.app.launcher.core.model.ModelItem;

public interface IWidgetTrayViewListener {
    boolean onLongClick(View view, ModelItem modelItem);
    void onClick(View view, ModelItem modelItem);
}
