/*
 * Callback the notification list adapter invokes when a row is tapped.
 */
package com.samsung.android.notification;

public interface INotificationEventListener {
    void onItemClick(int position, NotificationViewItem item);
}
