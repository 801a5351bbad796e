/*
 * Shared failure callback for widget and shortcut binds.
 */
package com.samsung.android.widgetview.appwidget;

public interface IBaseBindCallback {
    void onBindFail();
}
