// Stand-in for Play services' GooglePlayServicesAvailabilityException (not served at this API level): services missing or old.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int mConnectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        mConnectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return mConnectionStatusCode;
    }
}
