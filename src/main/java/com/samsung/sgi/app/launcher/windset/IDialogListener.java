/*
 * Callback for a dialog's confirming answer, delivered through onPositiveAnswer.
 */
package com.samsung.sgi.app.launcher.windset;

public interface IDialogListener {
    void onPositiveAnswer();
}
