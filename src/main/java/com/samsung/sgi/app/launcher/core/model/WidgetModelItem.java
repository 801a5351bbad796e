/*
 * Holds the state of one widget placed in the model: its host id, widget kind, provider info,
 * uninstall flag and resize mode. It dispatches itself to a visitor as a widget. Setting non-null
 * provider info also sets the resize mode from that info. assign copies the widget fields from
 * another item after the base fields.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.appwidget.AppWidgetProviderInfo;

import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;

public class WidgetModelItem extends ModelItem {
    /**
     * Marks a widget that has no host id yet; the constructor starts every instance here until
     * setHostId runs.
     */
    private static final int INVALID_HOST_ID = -1;

    private int mHostId;
    private EWidgetType mWidgetType = EWidgetType.APLICATION_WIDGET;
    private AppWidgetProviderInfo mInfo;
    private boolean isUninstallable = false;

    private int mResizeMode;

    public WidgetModelItem() {
        super();
        mHostId = INVALID_HOST_ID;
        mResizeMode = AppWidgetProviderInfo.RESIZE_NONE;
    }

    @Override
    public EModelItemType getType() {
        return EModelItemType.Widget;
    }

    public EWidgetType getWidgetType() {
        return mWidgetType;
    }

    public void setWidgetType(EWidgetType aWidgetType) {
        mWidgetType = aWidgetType;
    }

    public void setHostId(int aId) {
        mHostId = aId;
    }

    public int getHostId() {
        return mHostId;
    }

    /**
     * Passes itself to the visitor's widget overload and returns whatever that overload reports.
     */
    public boolean accept(final BaseVisitor visitor, int screenId) {
        return visitor.visit(this, screenId);
    }

    public boolean isUninstallable() {
        return isUninstallable;
    }

    public void setUninstallable(boolean isUninstallable) {
        this.isUninstallable = isUninstallable;
    }

    public void setResizeMode(int mResizeMode) {
        this.mResizeMode = mResizeMode;
    }

    public AppWidgetProviderInfo getInfo() {
        return mInfo;
    }

    /**
     * Null info leaves the previous resize mode in place; only non-null info overwrites it.
     */
    public void setInfo(AppWidgetProviderInfo aInfo) {
        mInfo = aInfo;

        if (aInfo != null) {
            setResizeMode(aInfo.resizeMode);
        }
    }
    /**
     * Copies the base fields, widget type, uninstall flag and info. The host id is not copied, and
     * the resize mode changes only when the copied info is non-null.
     */
    public void assign(WidgetModelItem item) {
        super.assign(item);

        setWidgetType(item.getWidgetType());
        setUninstallable(item.isUninstallable());
        setInfo(item.getInfo());
    }
}
