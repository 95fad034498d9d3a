/*
 * Signs the user out of Google Sign-In and reports completion as a Task. signOut first clears the
 * locally stored sign-in data, then picks its path from getServiceState. getServiceState probes
 * Google Play services availability once and caches the answer in the static serviceState, so
 * every instance in the process shares it.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.SignOutCall;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.logging.Logger;

import com.google.android.gms.dynamite.DynamiteModule;

import com.google.android.gms.tasks.Task;

public final class SignInClient extends GoogleApi<GoogleSignInOptions> {

    private static final Logger logger = new Logger("SignInClient", new String[0]);

    /**
     * A value of 1 means not yet computed, and the first getServiceState call replaces it with 2,
     * 3 or 4.
     */
    public static int serviceState = 1;

    public SignInClient(Context context, Api<GoogleSignInOptions> api, GoogleSignInOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }

    public final Task<Void> signOut() {
        BasePendingResult basePendingResult;
        // In state 3 the result is built locally from Status.RESULT_SUCCESS and no call is
        // executed.
        boolean isFallback = getServiceState() == 3;
        logger.d("Signing out", new Object[0]);
        // Storage is cleared before either path runs, so local data is gone even if the remote
        // call later fails.
        Storage.getInstance(getApplicationContext()).clear();
        if (isFallback) {
            Status status = Status.RESULT_SUCCESS;
            BasePendingResult statusResult = new StatusPendingResult(asGoogleApiClient());
            statusResult.setResult(status);
            basePendingResult = statusResult;
        }else {
            // The call object is both executed and used as the pending result, so the Task
            // completes when the call does.
            SignOutCall signOutCall = new SignOutCall(asGoogleApiClient(), 0);
            asGoogleApiClient().execute(signOutCall);
            basePendingResult = signOutCall;
        }
        // Yields a Task<Void> that signals only completion or failure, never a value.
        return PendingResultUtil.toVoidTask(basePendingResult);
    }

    // Computed once: 4 when the services are available, 3 when there is neither a resolution nor a fallback, else 2
    public final synchronized int getServiceState() {
        if (serviceState == 1) {
            Context context = getApplicationContext();
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            // A result of 0 means the services are available at the required version, giving state
            // 4. Any other value is an error code.
            int api = availability.isGooglePlayServicesAvailable(context, 12451000);
            if (api != 0) {
                // State 2 results when a resolution intent exists or the local fallback module
                // version is 0. State 3 results only when there is no resolution and that version
                // is nonzero.
                boolean hasFallback = availability.getErrorResolutionIntent(context, api, null) != null || DynamiteModule.getLocalVersion(context, "com.google.android.gms.auth.api.fallback") == 0;
                serviceState = hasFallback ? 2 : 3;
            } else {
                serviceState = 4;
            }
        }
        return serviceState;
    }
}
