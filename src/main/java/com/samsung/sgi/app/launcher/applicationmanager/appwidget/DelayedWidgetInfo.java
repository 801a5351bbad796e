/*
 * Bundles a widget bind callback with a model item and that item's host id, which is read once
 * when the object is built. destroy() clears the callback and sets the id to INVALID_ID but keeps
 * the model item. After destroy, the getters return null, -1 and the original item.
 */
package com.samsung.sgi.app.launcher.applicationmanager.appwidget;

import com.samsung.android.widgetview.appwidget.IAppWidgetBindCallback;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.windset.IDestroyable;

public class DelayedWidgetInfo implements IDestroyable {

    static final int INVALID_ID = -1;

    private IAppWidgetBindCallback mWidgetCallback;
    private int mAppWidgetId;

    private WidgetModelItem mModelItem;

    public DelayedWidgetInfo(final IAppWidgetBindCallback cb, final WidgetModelItem modelItem) {
        mWidgetCallback = cb;
        mModelItem = modelItem;

        // The host id is copied as an int here, so later changes to the item's host id are not
        // seen. A null modelItem throws NullPointerException.
        mAppWidgetId = modelItem.getHostId();
    }

    public IAppWidgetBindCallback getWidgetCallback() {
        return mWidgetCallback;
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public WidgetModelItem getModelItem() {
        return mModelItem;
    }

    @Override
    public void destroy() {
        mWidgetCallback = null;
        mAppWidgetId = INVALID_ID;
    }

}
