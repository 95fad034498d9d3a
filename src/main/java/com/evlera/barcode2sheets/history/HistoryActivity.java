/*
 * History screen that shows an ExportFragment under a toolbar and lets a switch toggle the
 * fragment's status flag. The switch and the flag are kept opposite. On a fresh start the fragment
 * gets ARG_STATUS as the inverse of the switch. onCheckedChanged writes the inverse into the
 * fragment field and into its view model's isLoading. The switch label is picked from two strings
 * by the checked state, both at creation and on each change.
 */
package com.evlera.barcode2sheets.history;

import app.util.PreferenceUtils;
import app.util.EdgeToEdgeUtils;

import app.ads.AdsManager;
import app.base.BaseActivity;

import export.ExportCallbacks;
import export.ExportFragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class HistoryActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, ExportCallbacks {

    public com.google.android.material.switchmaterial.SwitchMaterial statusSwitch;
    /**
     * Set in onCreate, either to a new fragment or to the restored one; read by the switch
     * listener.
     */
    public ExportFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setTitle(2131886261);
        setContentView(2131492898);
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        setSupportActionBar(findViewById(2131296886));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusSwitch = findViewById(2131296823);
        statusSwitch.setOnCheckedChangeListener(this);
        statusSwitch.setText(getResources().getString(
                statusSwitch.isChecked()
                        ? 2131886534
                        : 2131886535));

        // On recreation the fragment manager restores the fragment itself, so a new one is created
        // and committed only on a fresh start.
        if (savedInstanceState == null) {
            boolean statusFlag = !statusSwitch.isChecked();
            ExportFragment newFragment = new ExportFragment();
            Bundle args = new Bundle();
            args.putBoolean("ARG_STATUS", statusFlag);
            newFragment.setArguments(args);
            fragment = newFragment;
            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction
                    = manager.beginTransaction();
            transaction.replace(2131296527, fragment, null);
            transaction.commit();
        } else {
            // Relies on the export fragment being the first fragment the manager lists; an empty
            // list or a different first fragment would throw.
            fragment = (ExportFragment) getSupportFragmentManager().getFragments().get(0);
        }

        // Shows the banner place unless the ads-free purchase is stored.
        new AdsManager(this).update();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The null check skips the fragment update while no fragment is assigned; the label is
        // refreshed either way.
        if (fragment != null) {
            // The fragment's status flag is the inverse of the switch state
            boolean statusFlag = !isChecked;
            fragment.statusFlag = statusFlag;
            fragment.viewModel.isLoading.setValue(statusFlag);
        }
        // Update switch text
        statusSwitch.setText(getResources().getString(statusSwitch.isChecked()
                ? 2131886534 : 2131886535));
    }
    
}
