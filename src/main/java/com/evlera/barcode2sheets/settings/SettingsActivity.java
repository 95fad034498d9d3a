/*
 * Hosts the app's preference screen and handles the work its settings start. The activity adds
 * SettingsFragment with commitNow so it can fill the Google account summary right away. It
 * refreshes that summary after a result with request code 1, and turns the location switch back
 * off if location permission is refused. The nested fragment builds its preferences from XML and
 * keeps summaries in step with stored values. It listens to the shared preferences file and reacts
 * to changes there: it recreates the activity for UI mode, asks for location permission, and
 * re-enables the clear-password item. Password clicks open SetPWActivity or an upgrade dialog.
 */
package com.evlera.barcode2sheets.settings;

import app.base.BaseActivity;

import app.ui2.UpgradeDialogFragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.evlera.barcode2sheets.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.Serializable;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

public class SettingsActivity extends BaseActivity {

    /**
     * Index 0 picks the single permission out of the one-element array built in
     * onSharedPreferenceChanged.
     */
    public static final int defaultIndex = 0;
    public SettingsFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceUtils.applyLanguage(this);

        setTitle(R.string.settings_activity_title);

        setContentView(R.layout.activity_settings);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        settingsFragment = new SettingsFragment();
        FragmentManager fm = getSupportFragmentManager();
        // commit synchronously so the preferences can be accessed right below
        fm.beginTransaction().replace(R.id.settings_root, settingsFragment, null).commitNow();

        // With no signed-in account, the summary is set to null and shows no email.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(
                this);
        String email = null == signInAccount
                ? null
                : signInAccount.getEmail();

        // The account preference is looked up through its key string resource; this relies on the
        // XML defining that key.
        settingsFragment.findPreference(
                settingsFragment.getResources().getString(R.string.settings_key_google_account))
                .setSummary(email);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // Only the up arrow is handled; returning false for other items leaves them to the default
        // handling.
        if (id == android.R.id.home) {
            finish();
            handled = true;
        }

        return handled;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On request code 1, re-reads the last signed-in account whatever the result code, so the
        // summary also clears or changes after a cancelled or failed attempt.
        if (requestCode == 1) {
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(
                    this);
            String email = null == signInAccount
                    ? null
                    : signInAccount.getEmail();

            settingsFragment.findPreference(
                    settingsFragment.getResources().getString(R.string.settings_key_google_account))
                    .setSummary(email);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 here is the location request sent from SettingsFragment; it is separate
        // from the activity-result request code 1 above.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    // On refusal the switch is turned off, so the stored flag never stays true
                    // without permission; the false value this writes does not trigger another
                    // request in onSharedPreferenceChanged.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        SwitchPreferenceCompat locStampSwitch =
                                (SwitchPreferenceCompat) settingsFragment.findPreference(
                                        settingsFragment.getResources().getString(R.string.settings_key_include_location)
                                );
                        if (null != locStampSwitch) {
                            locStampSwitch.setChecked(false);
                        }
                        Toast.makeText(this,
                                getResources().getString(R.string.err_location_permission_not_given),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Shows the preference screen from R.xml.preferences. It serves as click listener for the
     * account, password and clear-password items, as change listener for the repeat-scan seek bar,
     * and as listener for the whole shared preferences file. It fills the summaries for the
     * default quantity, repeat interval, column order and about items from stored values.
     */
    public static class SettingsFragment
            extends PreferenceFragmentCompat
            implements
            Preference.OnPreferenceClickListener,
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceChangeListener {

        /**
         * prefs is the default preferences file opened by name, used to read the column order and
         * to remove the password; the three preference fields are kept so their summaries and
         * enabled state can be updated later.
         */
        public SharedPreferences prefs;
        public EditTextPreference quantityPreference;
        public Preference clearPasswordPreference, columnOrderPreference;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Context context = requireContext();
            // Opened before setPreferencesFromResource so the summary helpers called below can
            // read from it.
            this.prefs = context.getSharedPreferences(
                    android.preference.PreferenceManager.getDefaultSharedPreferencesName(context),
                    Context.MODE_PRIVATE);

            setPreferencesFromResource(R.xml.preferences, rootKey);

            // The about summary is a fixed version text followed by the build flavor string.
            String commit = "1.31.1 (68)  "
                    + getResources().getString(R.string.app_flavor);

            Preference aboutPref = findPreference(getResources().getString(R.string.settings_key_about));
            aboutPref.setSummary(commit);

            this.quantityPreference = (EditTextPreference) findPreference(
                    getResources().getString(R.string.settings_key_default_quantity));
            // The quantity item gets an edit-field binder and a NonNegativeIntListener that holds
            // this fragment as its change listener, instead of this fragment itself.
            quantityPreference.setOnBindEditTextListener(new SettingsDefaults());
            quantityPreference.setOnPreferenceChangeListener(new NonNegativeIntListener(this));
            updateQuantitySummary();

            SeekBarPreference repeatSwitch = (SeekBarPreference) findPreference(getResources().getString(R.string.settings_key_repeat_scan));
            // The seek bar does not store a new value until its change listener returns, so the
            // summary is seeded here from the stored value and updated later from the listener's
            // newValue.
            updateSeekBarSummary(repeatSwitch.getValue());
            repeatSwitch.setOnPreferenceChangeListener(this);
            findPreference(getResources().getString(R.string.settings_key_google_account))
                    .setOnPreferenceClickListener(this);

            findPreference(getResources().getString(R.string.settings_key_password)).setOnPreferenceClickListener(this);
            Preference clearPWPreference = findPreference(getResources().getString(R.string.settings_key_clear_password));
            clearPasswordPreference = clearPWPreference;
            clearPWPreference.setOnPreferenceClickListener(this);
            // The clear item starts out enabled only when a password is stored, and
            // onSharedPreferenceChanged keeps it that way.
            clearPWPreference.setEnabled(PreferenceUtils.isPasswordProtected(getContext()));

            columnOrderPreference = findPreference(getResources().getString(R.string.settings_key_column_order));
            updateColumnOrderSummary();

            // Registered here and removed in onDestroy, so the fragment reacts to writes to the
            // file from anywhere, such as SetPWActivity, only while it exists.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();

            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false rejects the change, and the preference then does not store newValue.
            boolean handled = false;
            String key = preference.getKey();
            if (getResources().getString(R.string.settings_key_default_quantity)
                    .equals(key)) {
                String strVal = (String) newValue;
                // An empty string is accepted and means no default quantity. Text that parses to
                // zero or more is accepted: "5" passes. Text that is not a number becomes -1 and
                // is rejected along with negative numbers: "abc" and "-3" both get the
                // invalid-input toast.
                if (!"".equals(strVal)) {
                    int val;
                    try {
                        val = Integer.parseInt(strVal);
                    } catch (NumberFormatException nfe) {
                        val = -1;
                    }
                    if (val >= 0) {
                        handled = true;
                    } else {
                        Toast.makeText(getContext(),
                                R.string.err_invalid_input,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    handled = true;
                }
            } else if (getResources().getString(R.string.settings_key_repeat_scan)
                    .equals(key)) {
                // The summary is updated from newValue because the seek bar's stored value is
                // still the old one at this point.
                updateSeekBarSummary((Integer) newValue);
                handled = true;
            }

            return handled;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            boolean handled = false;
            String key = preference.getKey();

            if (key.equals(getResources().getString(R.string.settings_key_google_account))) {
                ((SettingsActivity) requireActivity()).requestSignIn();
                handled = true;
            } else if (key.equals(getResources().getString(R.string.settings_key_password))) {
                Resources res = getResources();
                String versionFlavor = res.getString(R.string.app_flavor);
                String flavorPaid = res.getString(R.string.flavor_paid);
                boolean isPaid = flavorPaid.equals(versionFlavor);
                // Shows the upgrade dialog only when the build flavor string equals flavor_paid
                // and KEY_ADS_FREE is false or missing in the default preferences; otherwise it
                // opens SetPWActivity directly.
                boolean showPrompt =
                        !PreferenceManager.getDefaultSharedPreferences(
                                getContext())
                                .getBoolean("KEY_ADS_FREE", false)
                                && isPaid;
                if (showPrompt) {
                    UpgradeDialogFragment dialogFragment = new UpgradeDialogFragment();
                    dialogFragment.show(
                            getParentFragmentManager(), "TAG_NOTIFY_UPGRADE");
                } else {
                    startActivity(new Intent(getContext(), SetPWActivity.class));
                }
                handled = true;
            } else if (key.equals(getResources().getString(R.string.settings_key_clear_password))) {
                // Removes both the password and its hint; the removal reaches
                // onSharedPreferenceChanged, which disables this item again.
                prefs.edit()
                        .remove(getResources().getString(R.string.settings_key_password))
                        .remove(getResources().getString(R.string.settings_key_password_hint))
                        .apply();
                Toast.makeText(
                        getContext(), getResources().getString(R.string.clear_password_msg), Toast.LENGTH_SHORT)
                        .show();
                handled = true;
            }

            return handled;
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.d("SettingsFragment", "onSharedPreferenceChanged key = " + key);

            if (key.equals(getResources().getString(R.string.settings_key_default_quantity))) {
                // A result other than -1 means a fixed quantity is now stored, and only then is
                // the info toast shown; clearing the value to ask each time shows nothing.
                int val = updateQuantitySummary();
                if (val != -1) {
                    Toast.makeText(requireActivity(),
                            getResources().getString(R.string.info_reset_quantity_bool),
                            Toast.LENGTH_LONG).show();
                }
            } else if (key.equals(getResources().getString(R.string.settings_key_ui_mode))) {
                // Recreating the activity applies the new UI mode to the whole screen at once.
                requireActivity().recreate();
            } else if (key.equals(getResources().getString(R.string.settings_key_include_location))) {
                // Only turning the switch on asks for permission; turning it off, including the
                // reset made in onRequestPermissionsResult, does nothing here.
                if (sharedPreferences.getBoolean(key, false)) {
                    SettingsActivity c = (SettingsActivity) requireActivity();
                    String perm = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}[defaultIndex];
                    if (ContextCompat.checkSelfPermission(c, perm)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission has not been granted yet. Request it directly
                        ActivityCompat.requestPermissions(
                                c,
                                new String[]{perm},
                                1);
                    }
                }
            } else if (key.equals(getResources().getString(R.string.settings_key_password))) {
                Preference clearPWPreference = this.clearPasswordPreference;
                // Runs after SetPWActivity sets a password and after the clear action removes it,
                // so the clear item's enabled state follows whether a password is stored.
                clearPWPreference.setEnabled(PreferenceUtils.isPasswordProtected(getContext()));
            } else if (key.equals(getResources().getString(R.string.settings_key_column_order))) {
                updateColumnOrderSummary();
            }
        }

        public final void updateColumnOrderSummary() {
            // The stored value is a list of column tokens joined by underscores, read in order.
            // For the default, the five tokens timestamp, barcode, customdata, user and location
            // each map to an abbreviation, joined as "T > B > ..." in that order.
            String colOrderValue = prefs.getString(getResources().getString(R.string.settings_key_column_order),
                    "timestamp_barcode_customdata_user_location");
            String[] colOrder = colOrderValue.split("_");
            String[] summary = new String[colOrder.length];
            Context context = requireContext();
            for (int i = 0; i < colOrder.length; ++i) {
                String value = colOrder[i];
                int resId;
                switch (value) {
                    case "timestamp":
                        resId = R.string.abbreviation_timestamp;
                        break;
                    case "barcode":
                        resId = R.string.abbreviation_barcode;
                        break;
                    case "customdata":
                        resId = R.string.abbreviation_customdata;
                        break;
                    case "user":
                        resId = R.string.abbreviation_user;
                        break;
                    case "location":
                        resId = R.string.abbreviation_location;
                        break;
                    default:
                        // Any token other than the five known names, including the empty token
                        // that a leading, trailing or doubled underscore would produce, throws
                        // instead of showing a partial summary.
                        throw new IllegalArgumentException(
                                "Value " + value + " is not handled"
                        );
                }
                summary[i] = context.getResources().getString(resId);
            }

            String summaryValue = TextUtils.join(" > ", summary);

            columnOrderPreference.setSummary(summaryValue);
        }

        public final int updateQuantitySummary() {
            // Returns -1 when the text is empty or not a number; Integer.parseInt also throws
            // NumberFormatException for null, so an unset value gives -1 as well.
            String val = quantityPreference.getText();
            int quantity = -1;
            if (!"".equals(val)) {
                try {
                    quantity = Integer.parseInt(val);
                } catch (NumberFormatException nfe) {
                    // not a number, keep -1
                }
            }
            // -1 shows the ask-each-time text; any other number picks the plural form for that
            // count and passes the count as the format argument, so "3" shows the summary for 3.
            String summary = quantity == -1
                    ? getResources().getString(R.string.abbreviation_ask_quantity)
                    : getResources().getQuantityString(
                    R.plurals.settings_quantity_summary,
                    quantity, quantity);
            quantityPreference.setSummary(summary);

            return quantity;
        }

        public final void updateSeekBarSummary(int value) {
            SeekBarPreference repeatScanPreference = (SeekBarPreference)
                    findPreference(getResources().getString(R.string.settings_key_repeat_scan));
            // round down to steps of 200 ms and convert to seconds
            // (the change listener passes the new value, which the preference stores only after it returns)
            float secVal =
                    value / 200 * 200 / 1000.0F;
            String summary =
                    getResources().getString(R.string.settings_repeat_summary, secVal);
            repeatScanPreference.setSummary(summary);
        }
    }
}
