/*
 * Dialog actions reported from the view and adapter to the controller: cancel, apply and a day row
 * toggle.
 */
package com.samsung.android.dialog.days;

public interface IDaysDialogEventListener {
    void onCancelClick();

    void onApplyClick();

    void onDayClick(int index, boolean checked);
}
