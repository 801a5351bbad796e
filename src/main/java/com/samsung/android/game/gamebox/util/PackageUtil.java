/*
 * Answers package questions through PackageManager: whether the installer was the Play Store,
 * whether a package is missing, installed or enabled, and whether an intent resolves to an
 * activity. isApplicationEnabled checks isAppInstalled first, so a missing package is never
 * reported as enabled.
 */
package com.samsung.android.game.gamebox.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtil {
    private final static String TAG = "PackageUtil";
    private final static String GOOGLE_PLAY_STORE_INSTALLER_PACKAGE = "com.android.vending";


    /** Finds out whether an app is downloaded in Google Play or not. */
    public static boolean isDownloadedGooglePlayStore(String installerPackageName) {
        // Case-insensitive comparison; a null installer name returns false.
        return (GOOGLE_PLAY_STORE_INSTALLER_PACKAGE.equalsIgnoreCase(installerPackageName));
    }

    /**
     * True only on NameNotFoundException; a null context or any other runtime error reports false.
     */
    public static boolean isDeletedPackage(Context context, String packageName) {
        boolean is_deleted = false;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packageName,  PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                is_deleted = true;
            } catch (RuntimeException re) {
            }

        }
        return is_deleted;
    }

    /**
     * Context must be non-null; only a missing package makes this false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_META_DATA);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    public static boolean isApplicationEnabled(Context context, String packageName) {
        boolean result = false;
        if (isAppInstalled(context, packageName)) {
            PackageManager pm = context.getPackageManager();
            int enableSetting = pm.getApplicationEnabledSetting(packageName);
            // DEFAULT (the manifest's own setting) and ENABLED count as enabled; every disabled
            // state leaves result false.
            switch (enableSetting) {
                case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                    result = true;
                    break;

                case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                    result = true;
                    break;
            }
        }
        return result;
    }

    public static boolean canResolve(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // resolveActivity returns null when no activity handles the intent.
        if(intent.resolveActivity(packageManager) != null) {
            return true;
        }

        return false;
    }

}
