/*
 * Keys that select which shared RotationAdapter LayoutParamsAdapter hands out.
 */
package com.samsung.sgi.app.launcher.core.params;

public enum ERotationAdapter {
    APP_TRAY,
    FOLDER,
    GAME,
    WIDGET_TRAY,
    WIDGET_TRAY_FOLDER,
    TOP5,
    HOME
}
