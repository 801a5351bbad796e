/*
 * Dialog callback that adds a declining answer to the confirming one.
 */
package com.samsung.sgi.app.launcher.windset;

public interface IMultiDialogListener extends IDialogListener {
    void onNegativeAnswer();
}
