package app.ui;

import android.content.Context;

import app.billing.BillingManager;

import config.PendingPurchasesConfig;

/**
 * Stands in for Play Billing's extended client; behaves as StoreClient.
 */
public final class ExtendedStoreClient extends StoreClient {
    public ExtendedStoreClient(PendingPurchasesConfig config, Context context, BillingManager listener, StoreClientBuilder builder) {
        super(config, context, listener, builder);
    }

    public ExtendedStoreClient(PendingPurchasesConfig config, Context context, StoreClientBuilder builder) {
        super(config, context, builder);
    }
}
