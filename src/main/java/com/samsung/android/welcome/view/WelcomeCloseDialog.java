/*
 * Supplies BaseAlertDialog with string resource ids: a message, OK and Cancel button labels, and
 * -1 in place of a title id.
 */
package com.samsung.android.welcome.view;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.sgi.app.launcher.R;

public class WelcomeCloseDialog extends BaseAlertDialog {
    @Override
    protected int getTitleStringId() {
        return -1;
    }

    @Override
    protected int getMessageStringId() {
        return R.string.game_welcome_agreement_dialog_title;
    }

    @Override
    protected int getPositiveStringId() {
        return R.string.ok;
    }

    @Override
    protected int getNegativeStringId() {
        return R.string.cancel;
    }
}
