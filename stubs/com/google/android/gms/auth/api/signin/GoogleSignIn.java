// Stand-in for Google sign-in (play-services-auth's GoogleSignIn, not served here).
// The signed-in account is kept in a small preferences file; its email comes from the system
// property "standin.signin.email" when the stand-in sign-in screen runs. No tokens are checked.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

public final class GoogleSignIn {

    static final String PREFS = "standin_signin";
    static final String KEY_EMAIL = "email";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Only the saved email; Play services restores the stored account with its granted scopes.
        String email = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_EMAIL, null);
        return email == null ? null : GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
    }

    public static Intent getSignInIntent(Context context) {
        return new Intent(context, SignInStandInActivity.class);
    }
}
