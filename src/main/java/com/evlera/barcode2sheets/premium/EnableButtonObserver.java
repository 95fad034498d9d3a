/*
 * Observer that enables the upgrade fragment's purchase button once an emitted product list
 * contains the product id premium.
 */
package com.evlera.barcode2sheets.premium;

import app.ui.ProductInfo;

import androidx.lifecycle.Observer;

import java.util.List;

public final class EnableButtonObserver implements Observer {

    public final UpgradeActivity.UpgradeFragment fragment;

    public EnableButtonObserver(UpgradeActivity.UpgradeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List<ProductInfo>
                skuList = (List<ProductInfo>) obj;

        // It only enables and never disables, so a later list without premium leaves the button
        // enabled; the list must be non-null.
        for (ProductInfo skuDetails : skuList) {
            if ("premium".equals(skuDetails.productId)) {
                fragment.purchaseButton.setEnabled(true);
            }
        }
    }
}
