/*
 * After the base class updates premium status, refreshes the activity's ads menu and records the
 * purchase token of any purchase that includes the product "premium".
 */
package app.camera;

import com.android.billingclient.api.Purchase;
import com.evlera.barcode2sheets.MainActivity;

import java.util.Iterator;
import java.util.List;

import app.billing.BillingHandler;

public final class PurchaseHandler extends BillingHandler {

    public String purchaseToken;
    public final MainActivity activity;

    /**
     * The second activity goes to the superclass; the first is kept for the ads-menu refresh.
     */
    public PurchaseHandler(MainActivity mainActivity1, MainActivity mainActivity) {
        super(mainActivity);
        this.activity = mainActivity1;
    }

    @Override
    public final void updatePremiumStatus(List list) {
        super.updatePremiumStatus(list);
        int noFlags = MainActivity.NO_FLAGS;
        this.activity.updateAdsMenu();
        Iterator<Purchase> it = ((List<Purchase>) list).iterator();
        // If several purchases include "premium", the last one seen wins. If none does, the
        // previously stored token is kept, not cleared.
        while (it.hasNext()) {
            Purchase purchase = it.next();
            List<String> products = purchase.getProducts();
            int size = products.size();
            int i = 0;
            while (i < size) {
                Object obj = products.get(i);
                i++;
                if ("premium".equals((String) obj)) {
                    String optString = purchase.getPurchaseToken();
                    this.purchaseToken = optString;
                }
            }
        }
    }
}
