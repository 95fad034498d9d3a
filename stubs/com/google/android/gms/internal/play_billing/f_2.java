// Stand-in for a Play Billing internal class (billing library, not served) whose static field a
// the billing-override call reads before it writes the callback binder.
package com.google.android.gms.internal.play_billing;

public final class f_2 {
    public static final Object a = new Object();

    private f_2() {
    }
}
