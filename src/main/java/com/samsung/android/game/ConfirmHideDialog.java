/*
 * Confirmation dialog for hiding an item, with hide-body text and hide/cancel buttons.
 * getTitleStringId returns -1 in place of a resource id, and the title text comes from the string
 * passed to setTitle.
 */
package com.samsung.android.game;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.sgi.app.launcher.R;

public class ConfirmHideDialog extends BaseAlertDialog {
    private String title;

    @Override
    protected int getTitleStringId() {
        return -1;
    }

    @Override
    protected int getMessageStringId() {
        return R.string.HIDE_BODY;
    }

    @Override
    protected int getPositiveStringId() {
        return R.string.HIDE_CONFIRM;
    }

    @Override
    protected int getNegativeStringId() {
        return R.string.cancel;
    }

    @Override
    protected String getTitleCharSequence() {
        return title;
    }

    /**
     * Only stores the string; it reaches the dialog through getTitleCharSequence.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
