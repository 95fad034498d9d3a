/*
 * Runs after billing setup: it notifies the manager's handler and then queries the existing
 * purchases.
 */
package setup;

import app.billing.BillingManager;

/**
 * Kind 7: run once the billing connection is set up (code 0): the handler is told, then the
 * purchases are queried.
 */
public final class SetupAction implements Runnable {
    public final int kind;
    public final BillingManager manager;

    public SetupAction(int kind, BillingManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        // The handler is told before purchases are queried, so its setup work, such as the product
        // query, starts first.
        manager.handler.onBillingSetupFinished();
        manager.queryPurchases();
    }
}
