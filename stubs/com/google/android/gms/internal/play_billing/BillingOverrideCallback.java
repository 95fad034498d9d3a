// Stand-in for Play Billing's billing-override callback (billing library, not served): told the
// override's response code.
package com.google.android.gms.internal.play_billing;

public interface BillingOverrideCallback {
    void onResponse(int responseCode);
}
