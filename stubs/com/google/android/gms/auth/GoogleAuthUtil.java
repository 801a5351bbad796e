// Stand-in for Play services' GoogleAuthUtil (not served at this API level): OAuth2 tokens through the device's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/** Blocking: call off the main thread, as the real one demands. */
public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * A token for scope from the account's authenticator. An account the device does not hold
     * fails with "BadUsername"; an authenticator that wants the user's consent gives
     * UserRecoverableAuthException carrying its intent.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        AccountManager accountManager = AccountManager.get(context);
        Account account = null;
        for (Account a : accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (a.name.equals(accountName)) {
                account = a;
            }
        }
        if (account == null) {
            throw new GoogleAuthException("BadUsername");
        }
        // One token per scope list, however it is spaced: GoogleAccountCredential asks for "oauth2: <scopes>".
        String bare = scope.startsWith("oauth2:") ? "oauth2:" + scope.substring(7).trim() : scope;
        String spaced = bare.startsWith("oauth2:") ? "oauth2: " + bare.substring(7) : bare;
        String type = accountManager.peekAuthToken(account, spaced) != null ? spaced : bare;
        Bundle result;
        try {
            result = accountManager.getAuthToken(account, type, null, false, null, null).getResult();
        } catch (OperationCanceledException e) {
            throw new GoogleAuthException("Canceled", e);
        } catch (AuthenticatorException e) {
            throw new GoogleAuthException("ServiceUnavailable", e);
        }
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            return token;
        }
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        if (intent != null) {
            throw new UserRecoverableAuthException("NeedPermission", intent);
        }
        throw new GoogleAuthException("UNKNOWN");
    }

    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
