/*
 * Turns package add, remove, replace and change broadcasts, and the game-added action, into a
 * launcher-service intent carrying the package name and all of the broadcast's extras.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.game.gamebox.GameIntent;

public class PackageChangeReceiver extends BaseBroadcastReceiver {

    private static final String TAG = PackageChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent data) {

        String pkgName = null;
        // Unmatched actions are still forwarded, as ACTION_PACKAGE_CHANGED with a null package
        // name. The four platform actions also all go out as ACTION_PACKAGE_CHANGED; only the
        // game-added action keeps its own.
        String action = Intent.ACTION_PACKAGE_CHANGED;
        // broadcast parsing
        if (Intent.ACTION_PACKAGE_ADDED.equals(data.getAction())
                || Intent.ACTION_PACKAGE_REMOVED.equals(data.getAction())
                || Intent.ACTION_PACKAGE_REPLACED.equals(data.getAction())
                || Intent.ACTION_PACKAGE_CHANGED.equals(data.getAction())) {
            // Platform package broadcasts carry the name in a package URI whose scheme-specific
            // part is the name, e.g. "package:com.example.app" gives "com.example.app".
            pkgName = data.getData().getSchemeSpecificPart();
        } else if ("com.samsung.android.game.gamebox.action.GAME_ADDED".equals(data.getAction())) {
            pkgName = GameIntent.getPackageName(data);
            action = "com.samsung.android.game.gamebox.action.GAME_ADDED";
        }

        Intent intent = getServiceIntent(context);
        intent.setAction(action);
        // The name is written into the received intent first, so putExtras copies it along with
        // the broadcast's other extras.
        data.putExtra(getExtraPackageName(), pkgName);
        intent.putExtras(data);
        context.startService(intent);
    }
}
