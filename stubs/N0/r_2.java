// Stand-in for Play Billing's billing-override callback binder (billing library, not served): the
// binder sent to the override service; it carries the callback that is told the response code.
package N0;

import android.os.Binder;

import com.google.android.gms.internal.play_billing.G1_2;

public class r_2 extends Binder {
    public final G1_2 callback;

    public r_2(G1_2 callback) {
        this.callback = callback;
    }
}
