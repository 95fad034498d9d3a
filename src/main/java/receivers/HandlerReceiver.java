/*
 * Forwards every broadcast it receives to its BillingHandler as a readiness signal.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.billing.BillingHandler;

/**
 * Kind 1: the broadcast receiver a BillingHandler registers; each broadcast tells the handler.
 */
public final class HandlerReceiver extends BroadcastReceiver {
    public final int kind;
    public final BillingHandler handler;

    public HandlerReceiver(int kind, BillingHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent, its action and the context are all ignored, and kind is not read here, so
        // every broadcast makes the same call.
        handler.onReceiverReady();
    }
}
