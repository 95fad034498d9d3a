package com.evlera.barcode2sheets.premium;

import androidx.fragment.app.FragmentManager;

import purchase.PurchaseHandler;

/**
 * Shows ThanksFragment in the container UpgradeActivity used for UpgradeFragment, committing
 * allowing state loss, as a purchase answer may come while the screen is stopped.
 */
public final class ShowThanksRunnable implements Runnable {

    public final PurchaseHandler host;

    public ShowThanksRunnable(PurchaseHandler host) {
        this.host = host;
    }

    @Override
    public final void run() {
        FragmentManager manager = host.activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction
                = manager.beginTransaction();
        // Transaction animation
        // The app's own enter animation (0x7f01002c) cannot keep its number in this build (aapt v1
        // pins no anim ids), so it is named by R.
        fragmentTransaction.setCustomAnimations(com.evlera.barcode2sheets.R.anim.thanks_enter, 0, 0, 0);
        fragmentTransaction.replace(2131296581,
                new UpgradeActivity.ThanksFragment(), null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
