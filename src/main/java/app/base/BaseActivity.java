/*
 * Gives the app's activities a shared way to start Google Sign-In, with the result returned under
 * request code 1.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Base of the app's activities; holds the sign-in request the screens make (result code 1).
 */
public class BaseActivity extends AppCompatActivity {

    public static final int REQUEST_SIGN_IN = 1;

    public boolean initialized;
    public boolean signInRequested;

    public void requestSignIn() {
        // The answer comes back to onActivityResult with REQUEST_SIGN_IN as its request code.
        startActivityForResult(GoogleSignIn.getSignInIntent(this), REQUEST_SIGN_IN);
    }
}
