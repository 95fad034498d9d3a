// Stand-in for Play Billing's billing-override service proxy (billing library, not served): a
// binder proxy over the override service's binder.
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

public class BillingOverrideServiceProxy extends BaseBinderProxy {
    public BillingOverrideServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor, 1);
    }
}
