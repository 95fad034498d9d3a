// Stand-in for play-services-auth's SignInAccount (auth is not served here): the parcelled
// sign-in result as app.signin.SignInParcelCreator reads it.
package com.google.android.gms.auth.api.signin;

public class SignInAccount {
    public String email;
    public GoogleSignInAccount googleSignInAccount;
    public String userId;

    public GoogleSignInAccount getGoogleSignInAccount() {
        return googleSignInAccount;
    }
}
