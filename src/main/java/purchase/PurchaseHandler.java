/*
 * Extends the base billing handler for the upgrade screen. After setup it queries the "premium"
 * product and posts the result to the screen's view model, or shows a toast on failure. A later
 * acknowledged purchase of that product flags the activity as upgraded and shows thanks once.
 */
package purchase;

import android.widget.Toast;

import app.billing.BillingHandler;

import com.android.billingclient.api.Purchase;
import com.evlera.barcode2sheets.premium.ShowThanksRunnable;
import com.evlera.barcode2sheets.premium.UpgradeActivity;

import java.util.Collections;

/**
 * Billing handler of the upgrade screen: once set up it loads the "premium" product for the screen;
 * an acknowledged premium purchase marks the upgrade done and shows the thanks screen.
 */
public final class PurchaseHandler extends BillingHandler {
    public final UpgradeActivity activity;

    public PurchaseHandler(UpgradeActivity activity, UpgradeActivity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished() {
        super.onBillingSetupFinished();
        // A single product id is queried, and the callback either publishes the returned list or
        // reports the failure.
        activity.billingManager.billingClient.queryProductDetails(Collections.singletonList("premium"), (result, products) -> {
            if (result.code == 0) {
                activity.viewModel.getProducts().setValue(products);
            } else {
                // The failure toast formats a string resource with the billing result's message.
                Toast.makeText(activity, activity.getResources().getString(2131886484, result.message), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPurchaseAcknowledged(Purchase purchase) {
        super.onPurchaseAcknowledged(purchase);
        // The upgradeDone flag keeps a repeated acknowledgement from showing thanks twice, and a
        // finishing activity is skipped.
        if (purchase.getProducts().contains("premium") && !activity.upgradeDone && !activity.isFinishing()) {
            activity.upgradeDone = true;
            // The runnable runs at once on the calling thread rather than being posted.
            new ShowThanksRunnable(this).run();
        }
    }
}
