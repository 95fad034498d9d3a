package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import acknowledge.AcknowledgeListener;

import billing.ConsumeParams;
import billingcallbacks.ConsumeListener;

import app.billing.BillingManager;
import app.billing.LongBitSet;
import app.work.db.DependencyDaoWrapper;

import com.android.billingclient.api.Purchase;

import config.PendingPurchasesConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stands in for Play Billing's BillingClient (the library and Play Store are not here). It answers
 * unpaid: setup OK, no purchases, the "premium" product with a price. A purchase flow answers with a
 * purchase that carries no valid signature, so the app's check turns it down. Only a test's own
 * call (addTestPurchase) adds a purchase to what queries return. Answers come on the main thread.
 */
public class StoreClient {
    public static final String PREMIUM_PRICE = "1,99 €";
    private static final List<Purchase> testPurchases = new ArrayList<>();

    public final Context context;
    public final BillingManager listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StoreClient(PendingPurchasesConfig config, Context context, BillingManager listener, StoreClientBuilder builder) {
        this.context = context;
        this.listener = listener;
    }

    public StoreClient(PendingPurchasesConfig config, Context context, StoreClientBuilder builder) {
        this(config, context, null, builder);
    }

    /** Test hook: queries return this purchase from now on. */
    public static void addTestPurchase(Purchase purchase) {
        synchronized (testPurchases) {
            testPurchases.add(purchase);
        }
    }

    public static void clearTestPurchases() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    public void startConnection(DependencyDaoWrapper setupListener) {
        // Marks the client ready and reports OK at once with no connection, unlike Play Billing,
        // which binds to the Play Store service and can report a failed setup.
        ready = true;
        handler.post(() -> setupListener.onBillingSetupFinished(new StoreResult(0, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void acknowledge(AcknowledgeRequest request, AcknowledgeListener callback) {
        // Ignores the request and always reports OK; Play Billing sends the acknowledgement to
        // Google Play, which can fail.
        handler.post(() -> callback.onAcknowledgePurchaseResponse(new StoreResult(0, "")));
    }

    /** Consumes a purchase: a test purchase with that token is no longer returned. Grants nothing. */
    public void consume(ConsumeParams params, ConsumeListener callback) {
        synchronized (testPurchases) {
            testPurchases.removeIf(p -> params.purchaseToken.equals(p.getPurchaseToken()));
        }
        handler.post(() -> callback.onConsumeResponse(new StoreResult(0, ""), params.purchaseToken));
    }

    public void queryPurchasesAsync(LongBitSet callback) {
        final ArrayList<Purchase> purchases;
        synchronized (testPurchases) {
            purchases = new ArrayList<>(testPurchases);
        }
        handler.post(() -> callback.queryPurchases(new StoreResult(0, ""), purchases));
    }

    public void queryProductDetails(List<String> productIds, BiConsumer<StoreResult, List<ProductInfo>> callback) {
        // Only the id "premium" is known, with a fixed price; Play Billing looks products up on
        // Google Play.
        final ArrayList<ProductInfo> products = new ArrayList<>();
        for (String id : productIds) {
            if ("premium".equals(id)) {
                products.add(new ProductInfo(id, PREMIUM_PRICE));
            }
        }
        handler.post(() -> callback.accept(new StoreResult(0, ""), products));
    }

    public StoreResult launchBillingFlow(Activity activity, ProductInfo product) {
        handler.post(() -> {
            try {
                Purchase purchase = new Purchase("{\"productId\":\"" + product.productId
                        + "\",\"purchaseState\":1,\"purchaseToken\":\"stand-in-token\",\"acknowledged\":false}", "");
                ArrayList<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(new StoreResult(0, ""), purchases);
            } catch (org.json.JSONException e) {
                listener.onPurchasesUpdated(new StoreResult(6, e.getMessage()), null);
            }
        });
        return new StoreResult(0, "");
    }
}
