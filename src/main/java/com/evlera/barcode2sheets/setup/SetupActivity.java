/*
 * First-run setup screen that hosts a SheetSettingsFragment for the sheet fields, shows either a
 * sign-in button or the signed-in account, and routes every click through one onClick. Save needs
 * a signed-in account and three valid fragment fields. It then saves the fragment's settings, sets
 * a boolean preference to true and replaces this screen with MainActivity. Test runs the same
 * checks by raising testOnly around a nested onClick. Import opens a JSON picker; its result comes
 * back through onActivityResult, which writes the parsed data to preferences and the
 * ImportViewModel and then asks the fragment to reload.
 */
package com.evlera.barcode2sheets.setup;

import sorting.SortComparator;

import app.util.PreferenceUtils;
import app.util.AccountUtils;
import app.util.EdgeToEdgeUtils;

import androidx.lifecycle.ViewModelProvider;

import app.sheets.SheetSettingsFragment;
import app.sheets.ImportViewModel;
import app.sheets.MessageDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.settings.SettingsJsonObject;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.jsoniter.JsonIterator;

import app.base.BaseActivity;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;

public class SetupActivity extends BaseActivity
        implements View.OnClickListener {
	/**
	 * Request codes told apart in onActivityResult, so the two values must stay different.
	 */
	private static final int REQUEST_SIGN_IN = 1;
	private static final int REQUEST_IMPORT = 2;
	/**
	 * The fragment is looked up by this tag after the activity is recreated, so onCreate reuses it
	 * instead of adding a second copy.
	 */
	private static final String TAG_EDIT_FRAGMENT = "TAG_EDIT_FRAGMENT";
	
	public TextView errorText;
	public SignInButton signInButton;
	public MaterialButton accountButton;
	
	public ImportViewModel viewModel;
	public SharedPreferences preferences;
	public SheetSettingsFragment settingsFragment;
	/**
	 * True only while a Test click runs; a passing Save then shows a toast and returns before
	 * anything is written.
	 */
	public boolean testOnly;
	
	/**
	 * readLine drops line terminators, so the document becomes one string with the lines joined
	 * directly and is then deserialized in one call. Open or read failures surface as IOException,
	 * and an incomplete object as NullPointerException; onActivityResult catches both.
	 */
	public final void importSettings(Intent res) throws IOException {
		Uri uri = res.getData();
		InputStream inputStream = getContentResolver().openInputStream(uri);
		
		BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder total = new StringBuilder();
		
		String line;
		try {
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		} finally {
			// In finally so the reader, and the stream it wraps, is closed even when a read
			// throws.
			r.close();
		}
		
		String jsonString = total.toString();
		
		SettingsJsonObject jsonObject = JsonIterator.deserialize(jsonString, SettingsJsonObject.class);
		
		// All four parts are checked before any write, so a partial file changes neither
		// preferences nor the view model.
		if (jsonObject != null && jsonObject.settings != null && jsonObject.sheets != null && jsonObject.columns != null) {
			// Sheets and columns are sorted before import, so they reach the view model in the
			// comparator's order rather than file order.
			Collections.sort(jsonObject.sheets, new SortComparator(5));
			Collections.sort(jsonObject.columns, new SortComparator(6));
			
			// Preferences are saved first, then columns, then sheets.
			PreferenceUtils.savePreferences(this, jsonObject.settings);
			viewModel.importColumns(jsonObject.columns.toArray(new ColSetting[0]));
			viewModel.importSheets(jsonObject.sheets.toArray(new SheetInfo[0]));
			
		} else {
			throw new NullPointerException("One of more json properties are null");
		}
	}
	
	public final void showImportError(String error) {
		MessageDialogFragment.newInstance(
				getResources().getString(2131886266),
				error,
				false)
				.show(getSupportFragmentManager(), "ImportErrorDialog");
	}
	
	/**
	 * Exactly one button is visible: sign-in when no account is signed in, otherwise the account
	 * button showing the email. With no account the hidden account button's text is set to null.
	 */
	public final void updateSignInState() {
		GoogleSignInAccount account = AccountUtils.getSignedInAccount(this);
		String accountName = account != null ? account.getEmail() : null;
		
		signInButton.setVisibility(account == null ? View.VISIBLE : View.GONE);
		accountButton.setVisibility(account != null ? View.VISIBLE : View.GONE);
		accountButton.setText(accountName);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The button state is refreshed whatever the result code, but the login error is cleared
		// only on success.
		if (requestCode == REQUEST_SIGN_IN) {
			if (resultCode == RESULT_OK) {
				// Remove any login error
				errorText.setVisibility(View.GONE);
				errorText.setText("");
			}
			
			updateSignInState();
		} else if (requestCode == REQUEST_IMPORT) {
			// A cancelled picker or null data does nothing. Every exception, including the
			// NullPointerException from an incomplete file, shows the same message. loadSettings
			// runs only after a complete import, so the fragment shows the imported values.
			if (resultCode == RESULT_OK && data != null) {
				try {
					importSettings(data);
					settingsFragment.loadSettings();
				} catch (FileNotFoundException e) {
					showImportError(getResources().getString(2131886505));
				} catch (IOException e) {
					showImportError(getResources().getString(2131886505));
				}  catch (Exception e) {
					showImportError(getResources().getString(2131886505));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.btn_save) {
			boolean isSave = true;
			
			// A missing account marks the save as failed but does not return, so field errors
			// still appear together with the sign-in error.
			if (AccountUtils.getSignedInAccount(this) == null) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(2131886491));
				isSave = false;
			}
			
			// Every required field is validated so that each one shows its own error
			EditText[] requiredTexts = {
					settingsFragment.idEdit,
					settingsFragment.nameEdit,
					settingsFragment.formatEdit
			};
			boolean isValid = true;
			// The non-short-circuit &= keeps calling validateField after a failure; for example,
			// with id and name both empty, both get their error.
			for (int i = 0; i < 3; i++) {
				isValid &= settingsFragment.validateField(requiredTexts[i]);
			}
			
			isSave = isValid && isSave;
			
			if (isSave) { // Save data to shared pref and go to MainActivity
				// Checked only after validation, so Test reports exactly the errors Save would.
				if (testOnly) {
					Toast.makeText(this, R.string.setup_test_ok, Toast.LENGTH_SHORT).show();
					return;
				}
				settingsFragment.saveSettings();
				
				// The flag is set only after saveSettings succeeds, and finish() removes setup
				// from the back stack.
				preferences.edit().putBoolean(getResources().getString(2131886313), true).apply();
				
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		} else if (id == R.id.sign_in_button || id == R.id.account_button) {
			// Attempt to sign in
			requestSignIn();
		} else if (id == R.id.btn_import) {
			// Any content provider offering JSON can answer; the result returns under
			// REQUEST_IMPORT.
			Intent pickFile = new Intent(Intent.ACTION_GET_CONTENT);
			pickFile.setType("application/json");
			
			startActivityForResult(pickFile, REQUEST_IMPORT);
		} else if (id == R.id.btn_test) {
			// Test runs Save's checks, so each error shows, and stops before anything is saved.
			testOnly = true;
			// The nested call runs synchronously, so testOnly is cleared before any later real
			// Save click.
			onClick(findViewById(R.id.btn_save));
			testOnly = false;
		} else if (id == R.id.btn_import_help) {
			// Show info help dialog
			MessageDialogFragment.newInstance(
					null,
					getResources().getString(2131886269),
					false)
					.show(getSupportFragmentManager(), "ImportHelp");
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PreferenceUtils.applyLanguage(this);
		
		setContentView(2131492906);
		
		EdgeToEdgeUtils.enableEdgeToEdge(this);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Scoped to this activity, so the same ImportViewModel survives configuration changes.
		viewModel = new ViewModelProvider(this).get(ImportViewModel.class);
		
		signInButton = findViewById(R.id.sign_in_button);
		accountButton = findViewById(R.id.account_button);
		errorText = findViewById(R.id.tv_we_need_to_field);
		
		Button btnImport = findViewById(R.id.btn_import);
		ImageButton btnImportHelp = findViewById(R.id.btn_import_help);
		
		btnImport.setOnClickListener(this);
		btnImportHelp.setOnClickListener(this);
		
		updateSignInState();
		
		signInButton.setOnClickListener(this);
		accountButton.setOnClickListener(this);
		
		// After recreation the fragment manager has already restored the fragment under the tag,
		// so it is reused rather than replaced.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_EDIT_FRAGMENT);
		if (fragment == null) {
			settingsFragment = new SheetSettingsFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, settingsFragment, TAG_EDIT_FRAGMENT);
			// The commit runs later, after onCreate returns; allowing state loss keeps it from
			// throwing if state was already saved.
			transaction.commitAllowingStateLoss();
			invalidateOptionsMenu();
		} else {
			settingsFragment = (SheetSettingsFragment) fragment;
		}
		
		// Listeners
		Button btnSave = findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		
		Button btnTest = findViewById(R.id.btn_test);
		btnTest.setOnClickListener(this);
	}
}
