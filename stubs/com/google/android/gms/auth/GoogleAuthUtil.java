package com.google.android.gms.auth;

import android.content.Context;

/**
 * Stands in for Play services' GoogleAuthUtil (play-services-auth-base), which GoogleAccountCredential
 * asks for an OAuth token. Here a token is handed out for any named account (the signed-in account of
 * the sign-in stand-in); no token is checked anywhere.
 */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() { }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account");
        }
        // Fixed string; Play services' version fetches an OAuth token.
        return "stand-in-token";
    }

    public static void clearToken(Context context, String token) {
        // The stand-in keeps no tokens.
    }
}
