/*
 * Confirmation dialog for removing a non-game item, with remove-body text and ok/cancel buttons.
 * getTitleStringId returns -1 in place of a resource id, and the title text comes from setTitle.
 */
package com.samsung.android.game;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.sgi.app.launcher.R;

public class ConfirmRemoveNonGameDialog extends BaseAlertDialog {
    private String title;

    @Override
    protected int getTitleStringId() {
        return -1;
    }

    @Override
    protected int getMessageStringId() {
        return R.string.REMOVE_NON_GAME_BODY;
    }

    @Override
    protected int getPositiveStringId() {
        return R.string.ok;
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
     * The string is only read later by getTitleCharSequence.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
