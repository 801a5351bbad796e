// Stand-in for Play services' GooglePlayServicesUtil (not served at this API level): the error dialog of YouTube's recovery path.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    private static final int SUCCESS = 0;

    private GooglePlayServicesUtil() {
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
