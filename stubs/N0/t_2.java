// Stand-in for Play Billing's client implementation (billing library, not served), with the members
// app.ui.ActionHandler's billing-override query reads: the override service (none here), the
// context, and the log of a failed call (reason, operation, result).
package N0;

import android.content.Context;
import android.util.Log;

import app.ui.StoreResult;

public class t_2 {
    public Object E;
    public Context C;

    public t_2(Context context) {
        C = context;
    }

    public void J(int reason, int operation, StoreResult result) {
        Log.w("BillingClient", "Call failed: reason " + reason + ", operation " + operation + ", code " + result.code);
    }
}
