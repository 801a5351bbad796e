/*
 * Pairs an int widget id with a boolean configure flag through plain setters and getters that do
 * no checks. Fields that are never set read as false and 0.
 */
package com.samsung.sgi.app.launcher.applicationmanager.appwidget;

public class BindWidgetInfo {
    private boolean isConfigure;
    private int mWidgetId;

    public boolean isConfigure() {
        return isConfigure;
    }

    public void setConfigure(boolean isConfigure) {
        this.isConfigure = isConfigure;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public void setWidgetId(int mWidgetId) {
        this.mWidgetId = mWidgetId;
    }

}
