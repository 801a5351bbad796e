// Stand-in for Play services' UserRecoverableAuthException (not served at this API level): the user can fix it via an intent.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    /** A copy of the intent that starts the recovery, or null. */
    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
