// Stand-in for Play Billing's client implementation (billing library, not served), with the members
// app.ui.ActionHandler's billing-override query reads: the override service (none here), the
// context, and the log of a failed call (reason, operation, result).
package com.android.billingclient.api;

import android.content.Context;
import android.util.Log;

import app.ui.StoreResult;

public class BillingClientImpl {
    public Object billingOverrideService;
    public Context applicationContext;

    public BillingClientImpl(Context context) {
        applicationContext = context;
    }

    public void logFailedCall(int reason, int operation, StoreResult result) {
        Log.w("BillingClient", "Call failed: reason " + reason + ", operation " + operation + ", code " + result.code);
    }
}
