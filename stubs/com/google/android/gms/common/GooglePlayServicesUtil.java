// Stand-in for Play services' GooglePlayServicesUtil (not served at this API level): services are always reported available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    public static final int SUCCESS = 0;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(android.content.Context context) {
        return SUCCESS;
    }

    /** Null for SUCCESS, otherwise a dialog naming the error code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
