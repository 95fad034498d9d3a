// Stand-in for Play Billing's prepared billing results (billing library, not served): the
// result of a call that failed inside the client (code 6, ERROR).
package com.android.billingclient.api;

import app.ui.StoreResult;

public final class BillingResults {
    public static final StoreResult INTERNAL_ERROR = new StoreResult(6, "An internal error occurred.");

    private BillingResults() {
    }
}
