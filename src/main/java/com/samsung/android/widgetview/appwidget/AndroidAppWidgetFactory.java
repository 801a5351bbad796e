/*
 * Binds a widget model item through the controller's widget manager, and passes shortcut items to
 * that same manager for shortcut binding. For widgets, a positive host id means an app widget id
 * already exists. Otherwise a new id is bound and written back to the item's stored favourite
 * record.
 */
package com.samsung.android.widgetview.appwidget;

import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

public class AndroidAppWidgetFactory {

    private static final String TAG = AndroidAppWidgetFactory.class.getSimpleName();

    private AndroidAppWidgetFactory(){}

    public static void createWidgetItemView(IApplicationController controller, WidgetModelItem modelItem,
                                            IAppWidgetBindCallback widgetCallback) {
        // The cast requires the controller's widget manager to be an AndroidAppWidgetManager.
        AndroidAppWidgetManager widgetManager = (AndroidAppWidgetManager) controller.getWidgetManager();
        if (modelItem.getHostId() > 0) {
            widgetManager.bindExistingWidget(modelItem, widgetCallback);
        } else {
            widgetManager.bindNewWidget(modelItem, widgetCallback);
            // bindNewWidget has already set the freshly allocated id on modelItem, so getHostId()
            // below returns it; if no record matches the item's id, nothing is saved.
            FavouriteData data = controller.getAppDataManager().getFavouriteDataById(modelItem.getId());
            if (data != null) {
                data.setAppWidgetId(modelItem.getHostId());
                controller.getAppDataManager().updateFavouriteData(data, false);
            }
        }
    }

    public static void createShortcutItemView(IApplicationController controller, WidgetModelItem modelItem,
                                            IShortcutBindCallback shortCutCallback){
        IApplicationWidgetManager widgetManager = controller.getWidgetManager();
        widgetManager.bindShortcut(modelItem, shortCutCallback);
    }



}
