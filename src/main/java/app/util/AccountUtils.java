/*
 * Looks up the Google account last signed in on this device through the Play services sign-in API.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountUtils {

    /**
     * Private, so the class is used only through its static method.
     */
    private AccountUtils() {
    }

    /**
     * The signed-in Google account, or null when nobody is signed in.
     */
    public static GoogleSignInAccount getSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }
}
