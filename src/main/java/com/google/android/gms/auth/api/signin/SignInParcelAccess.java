/*
 * Static helpers placed in the sign-in package so they can call the package-private constructors
 * of GoogleSignInAccount and GoogleSignInOptions. The two factories pass their arguments straight
 * through. getHostedDomain reads back a value the options expose no getter for, by writing the
 * options to a parcel and scanning it.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the package-private constructors and fields of the real GoogleSignInAccount and
 * GoogleSignInOptions that app.signin's parcel copies use (the library offers no public form).
 */
public final class SignInParcelAccess {

    private SignInParcelAccess() {
    }

    public static GoogleSignInAccount newAccount(int versionCode, String id, String idToken, String email,
            String displayName, Uri photoUrl, String serverAuthCode, long expirationTimeSecs,
            String obfuscatedIdentifier, List grantedScopes, String givenName, String familyName) {
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode,
                expirationTimeSecs, obfuscatedIdentifier, grantedScopes, givenName, familyName);
    }

    public static GoogleSignInOptions newOptions(int versionCode, ArrayList scopes, Account account,
            boolean forceCodeForRefreshToken, boolean serverAuthRequested, boolean idTokenRequested,
            String serverClientId, String hostedDomain, ArrayList extensions, String logSessionId) {
        return new GoogleSignInOptions(versionCode, scopes, account, forceCodeForRefreshToken, serverAuthRequested,
                idTokenRequested, serverClientId, hostedDomain, extensions, logSessionId);
    }

    /**
     * The options keep the hosted domain without a getter; it is read back from their parcel
     * (field 8).
     */
    public static String getHostedDomain(GoogleSignInOptions options) {
        // A pooled Parcel, recycled in the finally block on every return path.
        Parcel parcel = Parcel.obtain();
        try {
            options.writeToParcel(parcel, 0);
            // Rewinds so reading starts at the object header just written.
            parcel.setDataPosition(0);
            // Returns the end position of the object's fields, which bounds the scan.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 8) {
                    return SafeParcelReader.createString(parcel, header);
                }
                // Fields other than 8 are skipped by their own recorded size, so any field layout
                // can be walked.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            // Null when the parcel carries no field 8.
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
