/*
 * Fills in the string resource ids asked for by the BaseAlertDialog hooks: a title, a message, an
 * allow button label and a cancel button label.
 */
package com.samsung.android.dialog.notification.access;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.sgi.app.launcher.R;

public class PermissionDialog extends BaseAlertDialog {

    @Override
    protected int getTitleStringId()
    {
        return R.string.game_notification_no_permission_title;
    }

    @Override
    protected int getMessageStringId()
    {
        return R.string.game_notification_no_permission_body;
    }

    @Override
    protected int getPositiveStringId()
    {
        return R.string.game_welcome_usage_data_access_allow;
    }

    @Override
    protected int getNegativeStringId()
    {
        return R.string.cancel;
    }
}
