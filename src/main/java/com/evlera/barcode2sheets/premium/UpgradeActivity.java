package com.evlera.barcode2sheets.premium;

import tasks.TaggedRunnable;

import app.util.PreferenceUtils;
import app.util.EdgeToEdgeUtils;

import app.ui.PurchaseCallback;

import app.ads.offline.ViewModelFactory;

import app.ui.ProductInfo;

import app.billing.BillingManager;

import connection.ConnectionListener;

import purchase.PurchaseHandler;
import purchase.UpgradeListener;
import purchase.UpgradeViewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.G_2;
import androidx.fragment.app.p_2;
import androidx.fragment.app.s_2;

import com.evlera.barcode2sheets.MainActivity;

import base.CompatActivity;

import java.util.List;

public class UpgradeActivity extends CompatActivity
        implements PurchaseCallback, UpgradeListener {

    public BillingManager billingManager;
    public UpgradeViewModel viewModel;

    /**
     * Purchases are re-queried on resume only while the billing response code equals this value.
     */
    public static final int defaultFlag = 0;
    public final String tag = this.getClass().getName();

    public boolean upgradeDone;

    public UpgradeFragment upgradeFragment;

    public static class ThanksFragment extends p_2
            implements View.OnClickListener {

        @Override
        public View D(LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState) {
            View view = inflater.inflate(2131493058, container, false);
            ((Button) view.findViewById(2131296384)).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == 2131296384) {
                // Closes the upgrade flow and opens MainActivity in its place.
                Activity activity = R();
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once upgradeDone is set, going back also opens MainActivity.
        if (upgradeDone) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public static class UpgradeFragment extends p_2
            implements View.OnClickListener {

        public UpgradeListener listener;
        public Button purchaseButton;

        @Override
        public void B(s_2 context) {
            super.B(context);
            // The context passed here must implement UpgradeListener, else this cast throws
            // ClassCastException.
            listener = (UpgradeListener) context;
        }

        @Override
        public View D(LayoutInflater inflater,
                      ViewGroup container,
                      Bundle savedInstanceState) {
            View view = inflater.inflate(2131493057, container, false);

            UpgradeViewModel upgradeViewModel = (UpgradeViewModel) new ViewModelFactory(R())
                    .get(UpgradeViewModel.class);

            purchaseButton = view.findViewById(2131296382);
            // Stays disabled until EnableButtonObserver sees a product with id "premium".
            purchaseButton.setEnabled(false);
            purchaseButton.setOnClickListener(this);

            upgradeViewModel.getProducts().e(R(), new EnableButtonObserver(this));

            ((Button) view.findViewById(2131296384)).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == 2131296384) {
                R().finish();
                return;
            }

            if (view.getId() == 2131296382) {
                // Relies on listener being the UpgradeActivity itself, to reach its viewModel and
                // billingManager.
                UpgradeActivity upgradeActivity = (UpgradeActivity) listener;
                List<ProductInfo> products =
                        (List<ProductInfo>) upgradeActivity.viewModel.getProducts().d();
                // If products are not loaded yet or none came back, the tap does nothing.
                if (products == null || products.size() == 0) {
                    return;
                }

                // Every product with id "premium" starts its own purchase flow.
                for (ProductInfo product : products) {
                    if ("premium".equals(product.productId)) {
                        BillingManager manager = upgradeActivity.billingManager;
                        TaggedRunnable flowRunnable = new TaggedRunnable(28, manager, product);
                        // Start the purchase now if connected, otherwise once the connection is up
                        if (manager.isConnected) {
                            flowRunnable.run();
                            continue;
                        }
                        manager.client.startConnection(new ConnectionListener(manager, flowRunnable));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy called");
        // billingManager is null if onCreate never reached its construction.
        if (billingManager != null) {
            billingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setContentView(2131492909);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        upgradeFragment = new UpgradeFragment();

        // The activity observes products to put the price on the button; the fragment observes
        // them separately to enable it.
        viewModel = (UpgradeViewModel) new ViewModelFactory(this)
                .get(UpgradeViewModel.class);
        viewModel.getProducts().e(this,
                    new PremiumPriceObserver(this));

        billingManager = new BillingManager(
                this, new PurchaseHandler(this, this)
        );

        G_2 manager = getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction
                = new androidx.fragment.app.a_2(manager);
        // Uses the same container id that ShowThanksRunnable later fills with ThanksFragment.
        transaction.i(2131296581, upgradeFragment, null);
        transaction.e();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when billing never started or the last response code differs from defaultFlag.
        if (billingManager != null
                && billingManager.responseCode == defaultFlag) {
            billingManager.queryPurchases();
        }
    }
}
