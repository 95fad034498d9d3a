/*
 * Observer, registered on the activity's lifecycle, that writes the premium product's formatted
 * price into the purchase button label through a format string resource.
 */
package com.evlera.barcode2sheets.premium;

import app.ui.ProductInfo;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PremiumPriceObserver implements Observer {

    public final UpgradeActivity activity;

    public PremiumPriceObserver(UpgradeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        List<ProductInfo>
                skuList = (List<ProductInfo>) obj;

        for (ProductInfo skuDetails : skuList) {
            // The null check covers a recreated activity whose container holds a fragment other
            // than UpgradeFragment; if there are several premium entries, the last one's price
            // wins.
            if ("premium".equals(skuDetails.productId)
                    && activity.upgradeFragment != null) {
                String price = skuDetails.getPriceInfo().formattedPrice;
                activity.upgradeFragment.purchaseButton.setText(activity.upgradeFragment.requireContext().getResources()
                        .getString(2131886469, price));
            }
        }
    }
}
