/*
 * Forwards every broadcast it receives to the launcher service, keeping the action and copying the
 * extras.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.Context;
import android.content.Intent;

public class UninstallShortcutReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        Intent intent = getServiceIntent(context);
        intent.setAction(data.getAction());

        // When the broadcast has no extras, putExtras(data) copies nothing, so the service intent
        // carries only the action.
        if (data.getExtras() != null) {
            intent.putExtras(data.getExtras());
        } else {
            intent.putExtras(data);
        }

        context.startService(intent);
    }
}
