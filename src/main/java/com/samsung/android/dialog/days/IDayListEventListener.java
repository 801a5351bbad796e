/*
 * Callback for a row toggle, passing the row position and its new checked state.
 */
package com.samsung.android.dialog.days;

public interface IDayListEventListener {
    void onRowItemClick(int index, boolean value);
}
