/*
 * A screen for editing the sheet settings held in a SheetSettingsFragment. onCreate reuses that
 * fragment after recreation, wires up Save and Cancel, then picks one of three layouts. With the
 * ads-free preference on, it shows a list of saved sheets fed by a live database query. Otherwise,
 * when two resource strings match, it shows an upgrade prompt with a clickable link; if they
 * don't, it shows neither. Save validates three fields before saving and finishing with RESULT_OK,
 * and tapping a listed sheet fills the form or offers to delete it in the background.
 */
package com.evlera.barcode2sheets.settings;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import app.db.dao.FontRequestProvider;

import app.ads.offline.ItemClickListener;
import app.ads.offline.TaskHolder;
import app.scanner.support.MultiTask;
import app.sheets.SheetListAdapter;
import app.sheets.SheetSettingsFragment;
import app.task.BackgroundTask;
import app.sheets.SheetViewModel;
import app.sheets.UpgradeLinkSpan;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import export.PreviewStateListener;

import app.work.db.QueryCallable;

public class EditSheetActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener {

    public RecyclerView recyclerView;
    public SheetSettingsFragment editFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setContentView(2131492896);
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        // After a configuration change the fragment manager restores the fragment itself, so
        // looking it up by tag first avoids stacking a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_EDIT_FRAGMENT");
        if (fragment == null) {
            editFragment = new SheetSettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainerView, editFragment, "TAG_EDIT_FRAGMENT")
                    .commit();
        } else {
            editFragment = (SheetSettingsFragment) fragment;
        }

        Button btnSave = findViewById(R.id.save_sheet_settings);
        btnSave.setOnClickListener(this);
        Button btnCancel = findViewById(R.id.cancel_sheet);
        btnCancel.setOnClickListener(this);

        TextView associatedSheets = findViewById(R.id.associated_sheets);
        recyclerView = findViewById(R.id.recyclerView);

        String flavor = getResources().getString(2131886546);
        String googlePlay = getResources().getString(2131886542);

        // True only when the string read as flavor equals the one read as googlePlay.
        boolean isFullVersion = googlePlay.equals(flavor);

        boolean isAdsFree = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("KEY_ADS_FREE", false);

        // Ads-free is checked first, so it takes precedence over isFullVersion.
        if (isAdsFree) {
            associatedSheets.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
            SheetViewModel sheetViewModel = new ViewModelProvider(this).get(SheetViewModel.class);
            // The DAO is reached through the view model's repository field and a cast, which fails
            // if that field holds some other type.
            FontRequestProvider sheetInfoDao = (FontRequestProvider) sheetViewModel.repository.secondary;
            // Observe all saved sheets, newest first
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SheetInfo ORDER BY id desc", 0);
            // The DAO's providerAuthority holds the database. Its invalidation tracker re-runs the
            // query whenever SheetInfo changes, so inserts and deletes reach the list without a
            // manual reload.
            RoomDatabase database = (DatabaseClient_Impl) sheetInfoDao.providerAuthority;
            String[] tableNames = {"SheetInfo"};
            QueryCallable sheetInfoQuery = new QueryCallable(sheetInfoDao, query, 3);
            // false means the query is not wrapped in a transaction. The LiveData is observed only
            // while this activity is at least started, and PreviewStateListener(1, this) receives
            // each new result.
            database.getInvalidationTracker().createLiveData(tableNames, false, sheetInfoQuery).observe(this, new PreviewStateListener(1, this));
        } else if (isFullVersion) {
            String upgradePrompt = getResources().getString(2131886562);
            String upgrade = getResources().getString(2131886563);
            associatedSheets.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(upgradePrompt);
            UpgradeLinkSpan clickableSpan = new UpgradeLinkSpan(this);
            // indexOf finds the first occurrence of the link text. If the prompt lacks that text,
            // indexOf returns -1 and setSpan throws, so the two strings must stay consistent in
            // every translation.
            spannableString.setSpan(clickableSpan, upgradePrompt.indexOf(upgrade), upgradePrompt.indexOf(upgrade) + upgrade.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            associatedSheets.setText(spannableString);

            // Without LinkMovementMethod the span still shows, but taps on it do nothing.
            associatedSheets.setMovementMethod(LinkMovementMethod.getInstance());
            associatedSheets.setHighlightColor(android.graphics.Color.BLUE);

        } else {
            findViewById(R.id.delete_sheet_info_text).setVisibility(View.GONE);
            associatedSheets.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_sheet_settings) {
            EditText[] editTexts = new EditText[] {editFragment.idEdit, editFragment.nameEdit, editFragment.formatEdit};
            boolean isAllValid = true;
            for (EditText editText: editTexts) {
                boolean valid = editFragment.validateField(editText);
                // Uses & rather than &&, so validateField runs on every field and each one can
                // show its own error even after an earlier one fails.
                isAllValid = isAllValid & valid;
            }
            if (isAllValid) {
                editFragment.saveSettings();
                // RESULT_OK tells the caller the settings were saved; Cancel finishes with the
                // default result, RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        } else if (v.getId() == R.id.cancel_sheet) {
            finish();
        }

    }

    /**
     * A saved sheet's row fills the form with it; its menu button offers to delete it.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Reads the row from the adapter's sheets list by position, so the adapter must be a
        // SheetListAdapter.
        SheetInfo sheet = (SheetInfo) ((SheetListAdapter) recyclerView.getAdapter()).sheets.get(position);
        if (view.getId() == R.id.iBtn_menu) {
            PopupMenu menu = new PopupMenu(this, view);
            menu.getMenu().add(R.string.delete);
            menu.setOnMenuItemClickListener(item -> {
                // The deletion runs in a BackgroundTask, and the list refreshes through the
                // LiveData query once the SheetInfo table changes.
                new BackgroundTask("delete", new TaskHolder(3, new MultiTask(getApplication()), new SheetInfo[]{sheet}), null).execute();
                return true;
            });
            menu.show();
        } else {
            editFragment.idEdit.setText(sheet.getSheetId());
            editFragment.nameEdit.setText(sheet.getSheetName());
            // Sets the toggle by comparing the stored name format with a resource string: a match
            // checks one button, and anything else, null included, checks the other.
            editFragment.toggleGroup.check(getResources().getString(2131886583).equals(sheet.getSheetNameFormat())
                    ? 2131296375 : 2131296376);
        }
    }
}
