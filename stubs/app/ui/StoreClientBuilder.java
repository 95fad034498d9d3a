package app.ui;

import android.content.Context;

/**
 * Stands in for Play Billing's BillingClient.Builder, with the fields the app sets.
 */
public final class StoreClientBuilder {
    public final Context context;
    public Object listener;
    public Object pendingPurchasesConfig;

    public StoreClientBuilder(Context context) {
        this.context = context;
    }

    /** The stand-in has no extended client. */
    public boolean useExtendedClient() {
        return false;
    }
}
