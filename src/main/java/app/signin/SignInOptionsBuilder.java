/*
 * Holds mutable sign-in option fields, either left blank or copied from an existing
 * GoogleSignInOptions. The copying constructor copies the scopes into a new HashSet. It indexes
 * extensions by their type in a HashMap, so a later extension of the same type replaces an earlier
 * one.
 */
package app.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.android.gms.auth.api.signin.SignInParcelAccess;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.HashSet;

public final class SignInOptionsBuilder {
    public String serverClientId;
    public boolean idTokenRequested;
    public boolean serverAuthRequested;
    public HashSet scopes;
    public String hostedDomain;
    public boolean forceCodeForRefreshToken;
    public Account account;
    public String logSessionId;
    public HashMap extensions;

    public SignInOptionsBuilder() {
        scopes = new HashSet();
        extensions = new HashMap();
    }

    public SignInOptionsBuilder(GoogleSignInOptions googleSignInOptions) {
        scopes = new HashSet();
        extensions = new HashMap();
        // A null argument throws here, before any field is copied.
        Preconditions.checkNotNull(googleSignInOptions);
        // Because this is a new set, adding to scopes never changes the collection returned by
        // getScopes.
        scopes = new HashSet(googleSignInOptions.getScopes());
        idTokenRequested = googleSignInOptions.isIdTokenRequested();
        serverAuthRequested = googleSignInOptions.isServerAuthCodeRequested();
        forceCodeForRefreshToken = googleSignInOptions.isForceCodeForRefreshToken();
        serverClientId = googleSignInOptions.getServerClientId();
        account = googleSignInOptions.getAccount();
        hostedDomain = SignInParcelAccess.getHostedDomain(googleSignInOptions);
        for (GoogleSignInOptionsExtensionParcelable extension : googleSignInOptions.getExtensions()) {
            extensions.put(extension.getType(), extension);
        }
        logSessionId = googleSignInOptions.getLogSessionId();
    }
}
