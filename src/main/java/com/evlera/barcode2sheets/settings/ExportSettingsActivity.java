/*
 * An export screen. It sets the title and layout and keeps the export button off until
 * SettingsObserver, watching the view model's sheets LiveData, is handed it. Clicks on the button
 * go to an ActionClickListener built with the same view model.
 */
package com.evlera.barcode2sheets.settings;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import app.sheets.ActionClickListener;
import app.sheets.SettingsObserver;
import app.sheets.SheetSettingsViewModel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import com.evlera.barcode2sheets.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public class ExportSettingsActivity extends AppCompatActivity {

    public static final int NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setTitle(2131886229);
        setContentView(2131492897);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        Button exportButton = findViewById(R.id.exportButton);
        // Export starts disabled. In this method, only the observer of sheetsLiveData is handed the
        // button afterwards.
        exportButton.setEnabled(false);

        SheetSettingsViewModel model = new ViewModelProvider(this)
                .get(SheetSettingsViewModel.class);
        SettingsObserver settingsObserver = new SettingsObserver(2, exportButton);
        model.sheetsLiveData.observe(this, settingsObserver);
        exportButton.setOnClickListener(new ActionClickListener(NONE, this, model));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu item falls through to other handlers; only Up
        // finishes the screen.
        return true;
    }
}
