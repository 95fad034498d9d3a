package com.evlera.barcode2sheets.premium;

import app.ui.ProductInfo;

import androidx.lifecycle.D_2;

import java.util.List;

public final class EnableButtonObserver implements D_2 {

    public final UpgradeActivity.UpgradeFragment fragment;

    public EnableButtonObserver(UpgradeActivity.UpgradeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void k(Object obj) {
        List<ProductInfo>
                skuList = (List<ProductInfo>) obj;

        // Only enables the button, never disables it. An empty list, or one without "premium",
        // leaves it disabled.
        for (ProductInfo skuDetails : skuList) {
            if ("premium".equals(skuDetails.productId)) {
                fragment.purchaseButton.setEnabled(true);
            }
        }
    }
}
