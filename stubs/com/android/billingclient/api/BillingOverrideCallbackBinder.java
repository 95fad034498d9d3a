// Stand-in for Play Billing's billing-override callback binder (billing library, not served): the
// binder sent to the override service; it carries the callback that is told the response code.
package com.android.billingclient.api;

import android.os.Binder;

import com.google.android.gms.internal.play_billing.BillingOverrideCallback;

public class BillingOverrideCallbackBinder extends Binder {
    public final BillingOverrideCallback callback;

    public BillingOverrideCallbackBinder(BillingOverrideCallback callback) {
        this.callback = callback;
    }
}
