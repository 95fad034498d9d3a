// Stand-in for Play Billing's billing-override service proxy (billing library, not served): a
// binder proxy over the override service's binder.
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

public class g_2 extends d_2 {
    public g_2(IBinder remote, String descriptor) {
        super(remote, descriptor, 1);
    }
}
