/*
 * Callbacks from list rows to their adapter, each carrying the clicked row's adapter position.
 */
package com.samsung.android.dialog.notification.preview.recyclerview;

public interface INotificationItemListener {

    void onNotificationHeaderItemRemoveClick(int position);

    void onNotificationHeaderItemClick(int position);

    void onNotificationMessageItemClick(int position);
}
