/*
 * Passes locale-change broadcasts to the launcher service with the same action and all of the
 * broadcast's extras; any other action is ignored.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.Context;
import android.content.Intent;

public class ConfigurationChangeReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {

        // Comparing on the constant's side means a broadcast with a null action is simply ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(data.getAction())) {
            handleLocaleChanged(context, data);
        }
    }

    private void handleLocaleChanged(Context context, Intent data) {
        Intent intent = getServiceIntent(context);
        intent.setAction(data.getAction());
        intent.putExtras(data);
        context.startService(intent);
    }
}
