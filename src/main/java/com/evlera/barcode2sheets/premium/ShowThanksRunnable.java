package com.evlera.barcode2sheets.premium;

import androidx.fragment.app.G_2;

import purchase.PurchaseHandler;

/**
 * Shows ThanksFragment in the container UpgradeActivity used for UpgradeFragment, committing
 * through e() as onCreate does.
 */
public final class ShowThanksRunnable implements Runnable {

    public final PurchaseHandler host;

    public ShowThanksRunnable(PurchaseHandler host) {
        this.host = host;
    }

    @Override
    public final void run() {
        G_2 manager = host.activity.getSupportFragmentManager();
        androidx.fragment.app.a_2 fragmentTransaction
                = new androidx.fragment.app.a_2(manager);
        // Transaction animation
        fragmentTransaction.b = 2130772012;
        fragmentTransaction.c = 0;
        fragmentTransaction.d = 0;
        fragmentTransaction.e = 0;
        fragmentTransaction.i(2131296581,
                new UpgradeActivity.ThanksFragment(), null);
        fragmentTransaction.e();
    }
}
