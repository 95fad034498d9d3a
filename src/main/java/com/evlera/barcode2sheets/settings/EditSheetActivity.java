package com.evlera.barcode2sheets.settings;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import query.SheetInfoQuery;

import app.db.dao.FontRequestProvider;

import app.sheets.SheetSettingsFragment;
import app.sheets.SheetViewModel;
import app.sheets.UpgradeLinkSpan;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import export.PreviewStateListener;

import g.AppCompatActivity;

import i0.PreferenceManager;

import l0.DividerItemDecoration;

import m0.RoomDatabase;
import m0.RoomSQLiteQuery;

import O1.ViewModelProvider;

/**
 * Edits one sheet's settings. Save closes the screen only when every field passes validation.
 */
public class EditSheetActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public SheetSettingsFragment editFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setContentView(2131492896);
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        // After recreation the fragment already exists under TAG_EDIT_FRAGMENT. It is reused so a
        // second copy is not added.
        Fragment fragment = s().C("TAG_EDIT_FRAGMENT");
        if (fragment == null) {
            editFragment = new SheetSettingsFragment();
            FragmentManager fragmentManager = s();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.i(R.id.fragmentContainerView, editFragment, "TAG_EDIT_FRAGMENT");
            transaction.d(false);
        } else {
            editFragment = (SheetSettingsFragment) fragment;
        }

        Button btnSave = findViewById(R.id.save_sheet_settings);
        btnSave.setOnClickListener(this);
        Button btnCancel = findViewById(R.id.cancel_sheet);
        btnCancel.setOnClickListener(this);

        TextView associatedSheets = findViewById(R.id.associated_sheets);
        recyclerView = findViewById(R.id.recyclerView);

        // isFullVersion is true only when these two resource strings are equal.
        String flavor = getResources().getString(2131886546);
        String googlePlay = getResources().getString(2131886542);

        boolean isFullVersion = googlePlay.equals(flavor);

        // KEY_ADS_FREE reads false when it was never stored.
        boolean isAdsFree = getSharedPreferences(PreferenceManager.b(this), 0).getBoolean("KEY_ADS_FREE", false);

        // Ads-free wins over isFullVersion. Ads-free shows the saved-sheet list, full version
        // shows the upgrade prompt, and otherwise the list, the prompt and the delete text are all
        // hidden.
        if (isAdsFree) {
            associatedSheets.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL));
            recyclerView.i(new DividerItemDecoration(this, RecyclerView.VERTICAL));
            SheetViewModel sheetViewModel = (SheetViewModel) new ViewModelProvider(this).k(SheetViewModel.class);
            FontRequestProvider sheetInfoDao = (FontRequestProvider) sheetViewModel.repository.sheetInfoDao;
            // Observe all saved sheets, newest first
            RoomSQLiteQuery query = RoomSQLiteQuery.a(0, "SELECT * FROM SheetInfo ORDER BY id desc");
            RoomDatabase database = (DatabaseClient_Impl) sheetInfoDao.database;
            String[] tableNames = {"SheetInfo"};
            SheetInfoQuery sheetInfoQuery = new SheetInfoQuery(sheetInfoDao, query, 3);
            database.e.a(tableNames, false, sheetInfoQuery).e(this, new PreviewStateListener(1, this));
        } else if (isFullVersion) {
            String upgradePrompt = getResources().getString(2131886562);
            String upgrade = getResources().getString(2131886563);
            associatedSheets.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(upgradePrompt);
            UpgradeLinkSpan clickableSpan = new UpgradeLinkSpan(this);
            // The upgrade text must occur inside the prompt. Otherwise indexOf returns -1 and
            // setSpan rejects the range. Example: prompt "Upgrade now", upgrade "Upgrade" gives
            // span 0 to 7.
            spannableString.setSpan(clickableSpan, upgradePrompt.indexOf(upgrade), upgradePrompt.indexOf(upgrade) + upgrade.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            associatedSheets.setText(spannableString);

            // Without LinkMovementMethod the clickable span never receives taps.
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
                // The non-short-circuit & runs validateField on all three fields even after one
                // fails.
                isAllValid = isAllValid & valid;
            }
            if (isAllValid) {
                editFragment.saveSettings();
                // RESULT_OK is set only after saving. Cancel finishes with no result set.
                setResult(RESULT_OK);
                finish();
            }
        } else if (v.getId() == R.id.cancel_sheet) {
            finish();
        }

    }

}
