/*
 * Shows a scrolling list of license entries taken from a string-array resource, with
 * LicenseAdapter drawing one row per item and dividers between rows. The Up button closes the
 * screen.
 */
package com.evlera.barcode2sheets.settings;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import app.sheets.LicenseAdapter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.Arrays;

public class LicenseActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setTitle(2131886331);
        setContentView(2131492900);
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        final RecyclerView rv = findViewById(2131296749);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));

        final String[] items = getResources().getStringArray(2130903042);
        LicenseAdapter adapter = new LicenseAdapter(this);
        // Arrays.asList returns a fixed-size list backed by the array, so the adapter's list
        // cannot grow or shrink.
        adapter.items = Arrays.asList(items);
        rv.setAdapter(adapter);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Returning false for other items lets the default menu handling run.
        return false;
    }
}
