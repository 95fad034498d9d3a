/*
 * Receives the result of acknowledging one purchase and, on success, hands that purchase to the
 * billing manager's handler; a failure is only logged.
 */
package acknowledge;

import android.util.Log;

import app.billing.BillingManager;
import app.ui.StoreResult;

import com.android.billingclient.api.Purchase;

/**
 * Answer to BillingManager's acknowledge request: once acknowledged, the purchase counts.
 */
public final class AcknowledgeListener {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    public void onAcknowledgePurchaseResponse(StoreResult result) {
        // Code 0 is the billing library's OK response; any other code leaves the handler uncalled,
        // and nothing here retries.
        if (result.code == 0) {
            manager.handler.onPurchaseAcknowledged(purchase);
        } else {
            Log.w("BillingManager", "Acknowledge failed: " + result.code + " " + result.message);
        }
    }
}
