package com.evlera.barcode2sheets.history;

import app.util.PreferenceUtils;
import app.util.EdgeToEdgeUtils;

import launch.ActivityTask;

import export.ExportCallbacks;
import export.ExportFragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.fragment.app.G_2;

import com.google.android.material.switchmaterial.SwitchMaterial;

import base.CompatActivity;

import callbacks.HostCallback;

public class HistoryActivity extends CompatActivity implements HostCallback,
        CompoundButton.OnCheckedChangeListener, ExportCallbacks {

    public com.google.android.material.switchmaterial.SwitchMaterial statusSwitch;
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
        // The label picks one of two strings from the checked state; onCheckedChanged repeats this
        // choice.
        statusSwitch.setText(getResources().getString(
                statusSwitch.isChecked()
                        ? 2131886534
                        : 2131886535));

        // The fragment is created and added only on a fresh start. After recreation the restored
        // one is looked up instead.
        if (savedInstanceState == null) {
            // The fragment receives the inverse of the switch state, the same mapping
            // onCheckedChanged uses.
            boolean statusFlag = !statusSwitch.isChecked();
            ExportFragment newFragment = new ExportFragment();
            Bundle args = new Bundle();
            args.putBoolean("ARG_STATUS", statusFlag);
            newFragment.W(args);
            fragment = newFragment;
            G_2 manager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction
                    = new androidx.fragment.app.a_2(manager);
            transaction.i(2131296527, fragment, null);
            transaction.d(false);
        } else {
            // Relies on element 0 being the ExportFragment; any other type makes the cast throw.
            fragment = (ExportFragment) getSupportFragmentManager().c.g().get(0);
        }

        new ActivityTask(this).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The listener is attached before fragment is assigned, so a change in between only
        // updates the label.
        if (fragment != null) {
            // The fragment's status flag is the inverse of the switch state
            boolean statusFlag = !b;
            fragment.statusFlag = statusFlag;
            fragment.viewModel.status.i(statusFlag);
        }
        // Update switch text
        statusSwitch.setText(getResources().getString(statusSwitch.isChecked()
                ? 2131886534 : 2131886535));
    }
    
}
