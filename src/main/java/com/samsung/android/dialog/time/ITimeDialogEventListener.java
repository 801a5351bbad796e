package com.samsung.android.dialog.time;

/**
 * Time Dialog event listener
 */

public interface ITimeDialogEventListener {
    /**
     * Callbacks from the time dialog's buttons to the object that owns the dialog.
     */
    void onApplyClick();
    void onCancelClick();
}
