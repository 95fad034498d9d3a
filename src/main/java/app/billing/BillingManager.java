/*
 * Builds a store client for one activity, with this manager as the purchases listener, and starts
 * the connection at once. onPurchasesUpdated handles both purchase updates and the answers to
 * queryPurchases. Purchases that fail PurchaseVerifier are dropped; the rest update the premium
 * flag through the BillingHandler, and verified unacknowledged ones are sent for acknowledgement.
 * destroy ends a ready connection.
 */
package app.billing;

import setup.SetupAction;

import app.util.PurchaseVerifier;

import app.work.db.DependencyDaoWrapper;

import app.ui.StoreResult;
import app.ui.ExtendedStoreClient;
import app.ui.AcknowledgeRequest;
import app.ui.StoreClient;
import app.ui.StoreClientBuilder;

import acknowledge.AcknowledgeListener;

import config.PendingPurchasesConfig;

import purchase.PurchaseHandler;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import app.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


public final class BillingManager
{
    public int responseCode = -1;

    public final BillingHandler handler;

    public HashSet tokensToBeConsumed;
    public final BaseActivity activity;
    public StoreClient billingClient;
    public boolean setupDone;

    /**
     * The builder must carry a listener and a pending-purchases config; the checks below throw
     * IllegalArgumentException if either is missing.
     */
    public BillingManager(BaseActivity activity, BillingHandler handler) {
        Log.d("BillingManager", "Creating Billing client.");
        this.activity = activity;
        this.handler = handler;
        StoreClientBuilder cfg = new StoreClientBuilder(activity);
        
        cfg.listener = this;
        cfg.pendingPurchasesConfig = new PendingPurchasesConfig(3);
        
        if ((BillingManager) cfg.listener == null) // listener
        {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((PendingPurchasesConfig) cfg.pendingPurchasesConfig == null) // pendingPurchasesConfig
        {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        PendingPurchasesConfig ppc = (PendingPurchasesConfig) cfg.pendingPurchasesConfig;
        ppc.getClass();
        StoreClient result;
        if ((BillingManager) cfg.listener != null) // listener
        {
            PendingPurchasesConfig pendCfg = (PendingPurchasesConfig) cfg.pendingPurchasesConfig; // pendingPurchasesConfig
            BillingManager l = (BillingManager) cfg.listener; // listener
            // useExtendedClient chooses between ExtendedStoreClient and StoreClient; both receive
            // the config, the activity and this manager.
            result = cfg.useExtendedClient() ? new ExtendedStoreClient(pendCfg, activity, l, cfg) : new StoreClient(pendCfg, activity, l, cfg);
        }
        else
        {
            PendingPurchasesConfig pendCfg = (PendingPurchasesConfig) cfg.pendingPurchasesConfig;
            result = cfg.useExtendedClient() ? new ExtendedStoreClient(pendCfg, activity, cfg) : new StoreClient(pendCfg, activity, cfg);
        }
        billingClient = result;
        
        Log.d("BillingManager", "Starting setup.");
        SetupAction cb = new SetupAction(7, this);
        DependencyDaoWrapper wr = new DependencyDaoWrapper(this, cb);
        billingClient.startConnection(wr);
    }
    
    public final void destroy() 
    {
        Log.d("BillingManager", "Destroying the manager.");
        // Only a ready client is ended and dropped; a client that is not ready is left as it is.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Result code 0 leads to verification, premium update and acknowledgement. Code 1 means a
     * cancelled flow and shows a toast. Any other code shows a toast with the result message.
     * Example for code 0 with A (verified, acknowledged), B (verified, unacknowledged) and C (bad
     * signature): updatePremiumStatus gets [A, B], A goes to onPurchaseAcknowledged, B is sent for
     * acknowledgement, and C is logged and skipped.
     */
    public final void onPurchasesUpdated(StoreResult result, List purchases) {
        int rc = result.code;
        BaseActivity act = activity;
        if (rc == 0) {
            BillingHandler h = handler;
            List<Purchase> verified = new ArrayList<>();
            for (Purchase pur : (List<Purchase>) purchases) {
                if (hasValidSignature(pur)) verified.add(pur);
            }
            h.updatePremiumStatus(verified);
            for (Purchase pur : (List<Purchase>) purchases) {
                int state = pur.getPurchaseState();
                // state 4 is a pending purchase
                // (getPurchaseState() reports raw state 4 as PENDING, 2)
                if (state != 2) {
                    // verified holds the same Purchase instances, so contains matches exactly the
                    // purchases whose signature passed.
                    boolean isVerified = verified.contains(pur);
                    if (!isVerified) {
                        Log.i("BillingManager", "Got a purchase: " + pur + "; but signature is bad. Skipping...");
                        continue;
                    }
                    Log.d("BillingManager", "Got a verified purchase: " + pur);
                    if (pur.isAcknowledged()) {
                        h.onPurchaseAcknowledged(pur);
                        continue;
                    }
                    String tk = pur.getPurchaseToken();
                    // This exception leaves onPurchasesUpdated, so purchases after this one are
                    // not handled.
                    if (tk == null) { throw new IllegalArgumentException("Purchase token must be set"); }
                    AcknowledgeRequest pap = new AcknowledgeRequest();
                    pap.token = tk;
                    StoreClient billing = billingClient;
                    AcknowledgeListener ack = new AcknowledgeListener(this, pur);
                    billing.acknowledge(pap, ack);
                    continue;
                }
                // A pending purchase shows a toast only when the handler is a PurchaseHandler.
                if (pur.getPurchaseState() == 2 && h instanceof PurchaseHandler) {
                    Toast.makeText(act, act.getResources().getString(2131886485), Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (rc == 1) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            Toast.makeText(act, act.getResources().getString(2131886487), Toast.LENGTH_LONG).show();
            return;
        }
        Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + rc);
        Toast.makeText(act, act.getResources().getString(2131886484, result.message), Toast.LENGTH_LONG).show();
    }

    /**
     * An IOException counts as a bad signature, so the purchase is skipped instead of aborting the
     * whole update.
     */
    private static boolean hasValidSignature(Purchase pur) {
        try {
            return PurchaseVerifier.verify(pur.getOriginalJson(), pur.getSignature());
        } catch (IOException ex) {
            Log.e("BillingManager", "Got an exception trying to validate a purchase: " + ex);
            return false;
        }
    }

    public final void queryPurchases() {
        long currentTime = System.currentTimeMillis();
        StoreClient billing = billingClient;
        // Holding the start time in the kind-0 LongBitSet lets its callback log how long the query
        // took.
        LongBitSet dao = new LongBitSet(this, currentTime, 0);
        // If destroy has cleared billingClient, getClass() throws NullPointerException before any
        // query is sent.
        billing.getClass();
        // The answer goes to dao, which passes it on to onPurchasesUpdated.
        billing.queryPurchasesAsync(dao);
    }

}
