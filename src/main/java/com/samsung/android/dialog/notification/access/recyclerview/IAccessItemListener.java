/*
 * Row-to-adapter callback carrying the row's position and requested allowed state.
 */
package com.samsung.android.dialog.notification.access.recyclerview;

public interface IAccessItemListener {
    void onItemClick(final int position, final boolean isAllow);
}
