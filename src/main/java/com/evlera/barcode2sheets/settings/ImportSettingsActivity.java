/*
 * Restores settings from a JSON document the user picked. A result with request code 1 reads that
 * document and parses it into SettingsJsonObject. It then sorts sheets and columns, writes the
 * preferences and passes both lists to ImportViewModel. On success it shows a toast, finishes and
 * opens MainActivity; any failure is logged and shown in an error dialog instead.
 */
package com.evlera.barcode2sheets.settings;

import sorting.SortComparator;

import app.util.PreferenceUtils;
import app.util.EdgeToEdgeUtils;

import listeners.ImportClickListener;

import app.sheets.ImportListener;
import app.sheets.ImportViewModel;
import app.sheets.MessageDialogFragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.jsoniter.JsonIterator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;

public class ImportSettingsActivity extends AppCompatActivity implements ImportListener {

    public static final int NONE = 0;
    public ImportViewModel importViewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setTitle(2131886265);
        setContentView(2131492899);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        findViewById(R.id.importButton).setOnClickListener(new ImportClickListener(5, this));

        // Set here in onCreate, so importFromIntent depends on onCreate having run;
        // ViewModelProvider returns the same instance after recreation.
        importViewModel = new ViewModelProvider(this)
                .get(ImportViewModel.class);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only request code 1 with RESULT_OK is handled, so a cancelled pick or null data does
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (resultData != null) {
                try {
                    importFromIntent(resultData);
                    Toast.makeText(this, getResources().getString(2131886270), Toast.LENGTH_SHORT).show();
                    // The toast and restart happen only if importFromIntent returned without
                    // throwing.
                    finishAndOpenMain(this);
                } catch (FileNotFoundException fnfe) {
                    Log.e("ImportSettingsActivity", "Import file FileNotFoundException", fnfe);
                    showImportError(getResources().getString(2131886505));
                } catch (IOException ioe) {
                    Log.e("ImportSettingsActivity", "Import file IOException", ioe);
                    showImportError(getResources().getString(2131886505));
                } catch (Exception e) {
                    Log.e("ImportSettingsActivity", "Import file Exception", e);
                    showImportError(getResources().getString(2131886505));
                }
            }
        }
    }

    public final void importFromIntent(Intent resultData) throws IOException {
        Uri uri = resultData.getData();
        ContentResolver contentResolver = getContentResolver();
        InputStream is = contentResolver.openInputStream(uri);
        // Decodes with the platform default charset. Lines are joined with no separators, which
        // JSON parsing accepts because newlines are only whitespace there.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // Closing the reader also closes the underlying stream, even when readLine throws.
            reader.close();
        }
        String jsonText = sb.toString();
        Log.d("ImportSettingsActivity", "Json text: ");
        Log.d("ImportSettingsActivity", jsonText);

        SettingsJsonObject jObject = JsonIterator.deserialize(jsonText, SettingsJsonObject.class);

        // settings, sheets and columns must all be present. If one is missing, the import stops
        // before anything is written.
        if (jObject == null || jObject.settings == null || jObject.sheets == null || jObject.columns == null) {
            throw new NullPointerException("One of more json properties are null");
        }
        // Sorted before saving, so rows go to the view model in the order the comparators define.
        Collections.sort(jObject.sheets, new SortComparator(3));
        Collections.sort(jObject.columns, new SortComparator(4));
        // Preferences are written first, so if a later import step throws they stay changed.
        PreferenceUtils.savePreferences(this, jObject.settings);
        importViewModel.importColumns(jObject.columns.toArray(new ColSetting[0]));
        importViewModel.importSheets(jObject.sheets.toArray(new SheetInfo[0]));
    }

    public final void showImportError(String message) {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(getResources().getString(2131886266), message, false);
        dialogFragment.show(getSupportFragmentManager(), "ImportErrorDialog");
    }

    public static void finishAndOpenMain(ImportSettingsActivity activity) {
        activity.finish();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
