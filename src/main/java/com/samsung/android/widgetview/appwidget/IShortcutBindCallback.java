/*
 * Receives the shortcut activity's result data with its model item; failures use onBindFail.
 */
package com.samsung.android.widgetview.appwidget;

import android.content.Intent;

import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

public interface IShortcutBindCallback extends IBaseBindCallback {
    void onBindShortcut(Intent shortcutData, WidgetModelItem modelItem);
}
