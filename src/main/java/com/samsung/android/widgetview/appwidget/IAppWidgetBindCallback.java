/*
 * Receives a bound widget view with its model item; failures come through the inherited
 * onBindFail.
 */
package com.samsung.android.widgetview.appwidget;

import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

public interface IAppWidgetBindCallback extends IBaseBindCallback {
    void onBindWidget(AppWidgetView widgetHostView, WidgetModelItem modelItem);
}
