/*
 * Launches the billing purchase flow for one product when run.
 */
package tasks;

import app.billing.BillingManager;
import app.ui.ProductInfo;

/**
 * Kind 28: starts the purchase flow of a product through the billing manager's client.
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final BillingManager manager;
    public final ProductInfo product;

    public TaggedRunnable(int kind, BillingManager manager, ProductInfo product) {
        this.kind = kind;
        this.manager = manager;
        this.product = product;
    }

    @Override
    public void run() {
        // The kind is not read here; the flow is launched from the manager's activity.
        manager.billingClient.launchBillingFlow(manager.activity, product);
    }
}
