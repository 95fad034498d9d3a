/*
 * Holds one consume request with its listener and hands it to the billing client when run.
 */
package shared;

import app.billing.BillingManager;
import billing.ConsumeParams;
import billingcallbacks.ConsumeListener;

/**
 * A billing request queued until the billing client is connected (kind 11: consume a purchase).
 * retried tells whether it already waited for a reconnection.
 */
public final class QueuedTask implements Runnable {
    public final BillingManager manager;
    public final ConsumeParams params;
    public final ConsumeListener listener;
    public final int kind;
    /**
     * The retried flag and kind are stored only; run reads neither of them.
     */
    public final boolean retried;

    public QueuedTask(BillingManager manager, ConsumeParams params, ConsumeListener listener, int kind, boolean retried) {
        this.manager = manager;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
        this.retried = retried;
    }

    @Override
    public void run() {
        // The manager's client is read at run time, not when the task was queued.
        manager.billingClient.consume(params, listener);
    }
}
