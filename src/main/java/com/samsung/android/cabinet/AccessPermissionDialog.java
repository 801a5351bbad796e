/*
 * Supplies the string resources for a BaseAlertDialog: a cabinet access permission message with OK
 * and Cancel buttons, and -1 where a title resource id would go.
 */
package com.samsung.android.cabinet;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.sgi.app.launcher.R;

public class AccessPermissionDialog extends BaseAlertDialog {

    @Override
    protected int getTitleStringId() {
        return -1;
    }

    @Override
    protected int getMessageStringId() {
        return R.string.cabinet_access_permission_message;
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
