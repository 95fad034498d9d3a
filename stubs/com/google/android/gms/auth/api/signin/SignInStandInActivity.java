// Stand-in for the Google sign-in screen (play-services-auth, not served here): signs in the
// account named by the system property "standin.signin.email" and returns RESULT_OK; with no
// such setting it returns RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class SignInStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account comes from a system property; Google's screen lets the user choose one.
        String email = System.getProperty("standin.signin.email");
        if (email == null || email.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(GoogleSignIn.KEY_EMAIL, email).apply();
            setResult(RESULT_OK);
        }
        finish();
    }
}
