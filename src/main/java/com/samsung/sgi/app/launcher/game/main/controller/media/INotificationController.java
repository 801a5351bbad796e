/*
 * Extends the base media operations with notification handling: removing one notification, all of
 * them, or one game's; adding and updating notification media for a model id; building a map from
 * component name to media list for a widget; and showing notification dialogs for one game or for
 * all, keyed by an activity id.
 */
package com.samsung.sgi.app.launcher.game.main.controller.media;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;

import java.util.List;
import java.util.Map;

public interface INotificationController extends IMediaDataBaseController{
    void removeOneNotification(int noteId, int modelId, ETableReference aTableRef, boolean deleteFile);

    void addNotificationMediaData(int modelId, AppGameMediaData mediaData);

    void updateNotificationMediaData(int modelId, AppGameMediaData mediaData);

    void removeAllNotifications();

    void removeGameNotifications(int modelId, ETableReference aTableRef);

    Map<ComponentName, List<AppGameMediaData>> getNotificationWidgetModel(int modelId);

    void showGameNotificationDialog(int activityId, ComponentName componentName);

    void showAllNotificationDialog(int activityId);
}
