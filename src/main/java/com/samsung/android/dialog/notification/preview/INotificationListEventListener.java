/*
 * Callbacks that the notification preview list sends to its controller: a message or header tap,
 * removing all of one owner's notifications, or removing a single one.
 */
package com.samsung.android.dialog.notification.preview;

import com.samsung.sgi.app.launcher.datamanager.ETableReference;

public interface INotificationListEventListener {
    void onNotificationMessageItemClick(int itemId, int notificationID, ETableReference tableReference);

    void onNotificationHeaderItemClick(int itemId);

    void onRemoveGameNotifications(int itemId, ETableReference tableReference);

    void onRemoveOneNotification(int modelId, int notificationId, ETableReference tableReference);
}
