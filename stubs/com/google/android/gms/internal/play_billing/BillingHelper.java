// Stand-in for Play Billing's internal helper (billing library, not served), with the members its
// callers use: the billing response code an intent carries, and warning logs.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;

import app.ui.StoreResult;

public final class BillingHelper {
    private BillingHelper() {
    }

    /** The response code in the intent's "RESPONSE_CODE" extra; no intent is an error (6). */
    public static StoreResult getBillingResultFromIntent(Intent intent, String tag) {
        if (intent == null) {
            logWarn(tag, "Got null intent!");
            return new StoreResult(6, "An internal error occurred.");
        }
        return new StoreResult(intent.getIntExtra("RESPONSE_CODE", 6), "");
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
