/*
 * Handles the result of consuming a purchase. It logs the token and the result code, then drops
 * the token from the manager's pending tokens whatever the code.
 */
package billingcallbacks;

import android.util.Log;

import app.billing.BillingManager;
import app.ui.StoreResult;

/**
 * Answer to a consume request (kind 13: the debug consume of the nav drawer). The token is no
 * longer pending; the premium state changes with the next purchases query (next start).
 */
public final class ConsumeListener {
    public final int kind;
    public final BillingManager manager;

    public ConsumeListener(int kind, BillingManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    public void onConsumeResponse(StoreResult result, String purchaseToken) {
        Log.d("BillingManager", "Consumption finished. Purchase token: " + purchaseToken + ", result: " + result.code);
        // The pending set may be null, in which case only the log is written.
        if (manager.tokensToBeConsumed != null) {
            manager.tokensToBeConsumed.remove(purchaseToken);
        }
    }
}
