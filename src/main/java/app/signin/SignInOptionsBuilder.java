package app.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import f2.x_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Public fields are read and written directly; no field is checked here.
 */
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

    /**
     * Copies each setting from the given options; scopes is a fresh set, so changing it leaves the
     * source untouched.
     */
    public SignInOptionsBuilder(GoogleSignInOptions googleSignInOptions) {
        scopes = new HashSet();
        extensions = new HashMap();
        x_2.g(googleSignInOptions);
        scopes = new HashSet(googleSignInOptions.f);
        idTokenRequested = googleSignInOptions.p;
        serverAuthRequested = googleSignInOptions.q;
        forceCodeForRefreshToken = googleSignInOptions.o;
        serverClientId = googleSignInOptions.r;
        account = googleSignInOptions.i;
        hostedDomain = googleSignInOptions.s;
        extensions = GoogleSignInOptions.b(googleSignInOptions.t);
        logSessionId = googleSignInOptions.u;
    }
}
