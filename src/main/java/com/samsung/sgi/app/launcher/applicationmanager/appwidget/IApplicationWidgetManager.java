/*
 * Declares how widgets are managed: starting and stopping listening, enabling, pausing and
 * resuming, binding existing or new widgets and shortcuts with callbacks, continuing a bind,
 * reporting denied widget access for an id, and deleting by host id. Because it extends
 * IDestroyable, every implementation must also provide destroy().
 */
package com.samsung.sgi.app.launcher.applicationmanager.appwidget;

import com.samsung.android.widgetview.appwidget.IAppWidgetBindCallback;
import com.samsung.android.widgetview.appwidget.IShortcutBindCallback;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.windset.IDestroyable;

public interface IApplicationWidgetManager extends IDestroyable {

    void startListening();

    void setEnabledState(final boolean enable);

    void stopListening();

    void bindExistingWidget(final WidgetModelItem modelItem, final IAppWidgetBindCallback cb);

    void bindNewWidget(final WidgetModelItem modelItem, final IAppWidgetBindCallback cb);

    void bindShortcut(final WidgetModelItem modelItem, final IShortcutBindCallback cb);

    void onWidgetAccessPermissionDenied(int appWidgetId, final IAppWidgetBindCallback cb);

    void continueBindWidget(final WidgetModelItem modelItem, final IAppWidgetBindCallback cb);

    boolean deleteWidget(int hostId);

    void pause();

    void resume();

}
