/*
 * Upgrade screen for the premium product. onCreate gets the activity-scoped UpgradeViewModel,
 * observes its products for the price label, creates a BillingManager with a PurchaseHandler and,
 * on a fresh start, places UpgradeFragment in the container. UpgradeFragment uses the same view
 * model to enable its purchase button. On click it starts the purchase for the premium product,
 * either at once or after the billing connection comes up. ThanksFragment and back handling lead
 * to MainActivity, onResume re-queries purchases and onDestroy releases the billing manager.
 */
package com.evlera.barcode2sheets.premium;

import tasks.TaggedRunnable;

import app.util.PreferenceUtils;
import app.util.EdgeToEdgeUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.ui.ProductInfo;

import app.billing.BillingManager;

import app.base.BaseActivity;
import app.work.db.DependencyDaoWrapper;

import purchase.PurchaseHandler;
import purchase.UpgradeListener;
import purchase.UpgradeViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import com.evlera.barcode2sheets.MainActivity;

import java.util.List;

public class UpgradeActivity extends BaseActivity
        implements UpgradeListener {

    public BillingManager billingManager;
    public UpgradeViewModel viewModel;

    /**
     * Compared in onResume with billingManager.responseCode, so purchases are re-queried only
     * while that code is 0.
     */
    public static final int defaultFlag = 0;
    public final String tag = this.getClass().getName();

    /**
     * Read by onBackPressed; when true, back also starts MainActivity.
     */
    public boolean upgradeDone;

    /**
     * Null after recreation when the container holds another fragment, which is why
     * PremiumPriceObserver checks it.
     */
    public UpgradeFragment upgradeFragment;

    public static class ThanksFragment extends Fragment
            implements View.OnClickListener {

        @Override
        public View onCreateView(LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState) {
            View view = inflater.inflate(2131493058, container, false);
            ((Button) view.findViewById(2131296384)).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == 2131296384) {
                Activity activity = requireActivity();
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; after an upgrade this activity also finishes and
        // MainActivity is started.
        super.onBackPressed();
        if (upgradeDone) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public static class UpgradeFragment extends Fragment
            implements View.OnClickListener {

        public UpgradeListener listener;
        public Button purchaseButton;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A host that does not implement UpgradeListener fails here with a ClassCastException;
            // onClick further needs it to be an UpgradeActivity.
            listener = (UpgradeListener) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                      ViewGroup container,
                      Bundle savedInstanceState) {
            View view = inflater.inflate(2131493057, container, false);

            // Scoped to the activity, so this is the same UpgradeViewModel instance the activity
            // created and observes.
            UpgradeViewModel upgradeViewModel = new ViewModelProvider(requireActivity())
                    .get(UpgradeViewModel.class);

            purchaseButton = view.findViewById(2131296382);
            // Stays disabled until EnableButtonObserver sees the premium product, so no purchase
            // can start before products arrive.
            purchaseButton.setEnabled(false);
            purchaseButton.setOnClickListener(this);

            // Observing with the view lifecycle owner drops the observer when this view is
            // destroyed, so recreated views do not stack observers.
            upgradeViewModel.getProducts().observe(getViewLifecycleOwner(), new EnableButtonObserver(this));

            ((Button) view.findViewById(2131296384)).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == 2131296384) {
                requireActivity().finish();
                return;
            }

            if (view.getId() == 2131296382) {
                UpgradeActivity upgradeActivity = (UpgradeActivity) listener;
                List<ProductInfo> products =
                        (List<ProductInfo>) upgradeActivity.viewModel.getProducts().getValue();
                // A click before products load, or with an empty list, does nothing.
                if (products == null || products.size() == 0) {
                    return;
                }

                for (ProductInfo product : products) {
                    if ("premium".equals(product.productId)) {
                        BillingManager manager = upgradeActivity.billingManager;
                        // Each premium entry gets its own runnable; continue only skips the
                        // connection call, so duplicate entries would each start a flow.
                        TaggedRunnable flowRunnable = new TaggedRunnable(28, manager, product);
                        // Start the purchase now if connected, otherwise once the connection is up
                        if (manager.setupDone) {
                            flowRunnable.run();
                            continue;
                        }
                        manager.billingClient.startConnection(new DependencyDaoWrapper(manager, flowRunnable));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The billing manager is released here, before the base class's onDestroy runs.
        Log.d(tag, "onDestroy called");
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

        // A new fragment is made on every create but kept only on a fresh start; on recreation it
        // is swapped for the restored one, or for null.
        upgradeFragment = new UpgradeFragment();
        // After recreation the restored fragment stays; a new one is added only on a fresh start.
        Fragment shown = getSupportFragmentManager().findFragmentById(2131296581);
        if (savedInstanceState != null) upgradeFragment = shown instanceof UpgradeFragment ? (UpgradeFragment) shown : null;

        viewModel = new ViewModelProvider(this)
                .get(UpgradeViewModel.class);
        viewModel.getProducts().observe(this,
                    new PremiumPriceObserver(this));

        billingManager = new BillingManager(
                this, new PurchaseHandler(this, this)
        );

        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction
                    = manager.beginTransaction();
            transaction.replace(2131296581, upgradeFragment, null);
            // commitNow adds the fragment synchronously, so it is in the container once onCreate
            // returns.
            transaction.commitNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not only the first, but only once a billing manager exists and its
        // response code equals defaultFlag.
        if (billingManager != null
                && billingManager.responseCode == defaultFlag) {
            billingManager.queryPurchases();
        }
    }
}
