package com.evlera.barcode2sheets.settings;

import A2.h4_2;
import A2.s3_2;

import auth.SignInActivity;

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

import androidx.fragment.app.G_2;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.evlera.barcode2sheets.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import i0.l_2;
import i0.m_2;
import i0.s_2;
import i0.x_2;

import java.io.Serializable;

import util.ActivityUtils;
import app.util.PreferenceUtils;

public class SettingsActivity extends SignInActivity {

    public static final int defaultIndex = 0;
    public SettingsFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceUtils.applyPreferences(this);

        setTitle(R.string.settings_activity_title);

        setContentView(R.layout.activity_settings);
        ActivityUtils.setupContentView(this);

        settingsFragment = new SettingsFragment();
        G_2 fm = s();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
        transaction.i(R.id.settings_root, settingsFragment, null);
        // commit synchronously so the preferences can be accessed right below
        if (transaction.g) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        transaction.h = false;
        transaction.q.z(transaction, false);

        GoogleSignInAccount signInAccount = s3_2.a(
                this);
        String email = null == signInAccount
                ? null
                : signInAccount.o;

        settingsFragment.Z(
                settingsFragment.t().getString(R.string.settings_key_google_account))
                .v(email);

        h4_2 actionBar = v();
        if (null != actionBar) {
            actionBar.m(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            handled = true;
        }

        return handled;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            GoogleSignInAccount signInAccount = s3_2.a(
                    this);
            String email = null == signInAccount
                    ? null
                    : signInAccount.o;

            settingsFragment.Z(
                    settingsFragment.t().getString(R.string.settings_key_google_account))
                    .v(email);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        SwitchPreferenceCompat locStampSwitch =
                                (SwitchPreferenceCompat) settingsFragment.Z(
                                        settingsFragment.t().getString(R.string.settings_key_include_location)
                                );
                        if (null != locStampSwitch) {
                            locStampSwitch.y(false);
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

    public static class SettingsFragment
            extends s_2
            implements
            m_2,
            SharedPreferences.OnSharedPreferenceChangeListener,
            l_2 {

        public SharedPreferences prefs;
        public EditTextPreference quantityPreference;
        public Preference clearPasswordPreference, columnOrderPreference;

        @Override
        public final void a0(String rootKey) {
            Context context = T();
            this.prefs = context.getSharedPreferences(
                    x_2.b(context),
                    Context.MODE_PRIVATE);

            b0(R.xml.preferences, rootKey);

            String commit = "1.31.1 (68)  "
                    + t().getString(R.string.app_flavor);

            Preference aboutPref = Z(t().getString(R.string.settings_key_about));
            aboutPref.v(commit);

            this.quantityPreference = (EditTextPreference) Z(
                    t().getString(R.string.settings_key_default_quantity));
            quantityPreference.f0 = new SettingsDefaults();
            quantityPreference.p = new NonNegativeIntListener(this);
            updateQuantitySummary();

            SeekBarPreference repeatSwitch = (SeekBarPreference) Z(t().getString(R.string.settings_key_repeat_scan));
            updateSeekBarSummary();
            repeatSwitch.p = this;
            Z(t().getString(R.string.settings_key_google_account))
                    .q = this;

            Z(t().getString(R.string.settings_key_password)).q = this;
            Preference clearPWPreference = Z(t().getString(R.string.settings_key_clear_password));
            clearPasswordPreference = clearPWPreference;
            clearPWPreference.q = this;
            boolean visible = PreferenceUtils.hasLanguageSetting(q());
            if (clearPWPreference.A != visible) {
                clearPWPreference.A = visible;
                clearPWPreference.i(clearPWPreference.w());
                clearPWPreference.h();
            }

            columnOrderPreference = Z(t().getString(R.string.settings_key_column_order));
            updateColumnOrderSummary();

            x_2 keyResolver = h0.g.f;
            (null != keyResolver ? keyResolver.e() : null).registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void E() {
            N = true;

            x_2 keyResolver = h0.g.f;
            (null != keyResolver ? keyResolver.e() : null).unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final boolean e(Preference preference, Serializable newValue) {
            boolean handled = false;
            String key = preference.w;
            if (t().getString(R.string.settings_key_default_quantity)
                    .equals(key)) {
                String strVal = (String) newValue;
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
                        Toast.makeText(q(),
                                R.string.err_invalid_input,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    handled = true;
                }
            } else if (t().getString(R.string.settings_key_repeat_scan)
                    .equals(key)) {
                updateSeekBarSummary();
                handled = true;
            }

            return handled;
        }

        @Override
        public final boolean f(Preference preference) {
            boolean handled = false;
            String key = preference.w;

            if (key.equals(t().getString(R.string.settings_key_google_account))) {
                ((SettingsActivity) R()).signIn();
                handled = true;
            } else if (key.equals(t().getString(R.string.settings_key_password))) {
                Resources res = t();
                String versionFlavor = res.getString(R.string.app_flavor);
                String flavorPaid = res.getString(R.string.flavor_paid);
                boolean isPaid = flavorPaid.equals(versionFlavor);
                boolean showPrompt =
                        !x_2.a(
                                q())
                                .getBoolean("KEY_ADS_FREE", false)
                                && isPaid;
                if (showPrompt) {
                    UpgradeDialogFragment dialogFragment = new UpgradeDialogFragment();
                    dialogFragment.c0(
                            s(), "TAG_NOTIFY_UPGRADE");
                } else {
                    Y(new Intent(q(), SetPWActivity.class));
                }
                handled = true;
            } else if (key.equals(t().getString(R.string.settings_key_clear_password))) {
                prefs.edit()
                        .remove(t().getString(R.string.settings_key_password))
                        .remove(t().getString(R.string.settings_key_password_hint))
                        .apply();
                Toast.makeText(
                        q(), t().getString(R.string.clear_password_msg), Toast.LENGTH_SHORT)
                        .show();
                handled = true;
            }

            return handled;
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.d("SettingsFragment", "onSharedPreferenceChanged key = " + key);

            if (key.equals(t().getString(R.string.settings_key_default_quantity))) {
                int val = updateQuantitySummary();
                if (val != -1) {
                    Toast.makeText(R(),
                            t().getString(R.string.info_reset_quantity_bool),
                            Toast.LENGTH_LONG).show();
                }
            } else if (key.equals(t().getString(R.string.settings_key_ui_mode))) {
                R().recreate();
            } else if (key.equals(t().getString(R.string.settings_key_include_location))) {
                if (sharedPreferences.getBoolean(key, false)) {
                    SettingsActivity c = (SettingsActivity) R();
                    String perm = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}[defaultIndex];
                    if (C.h.a(c, perm)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission has not been granted yet. Request it directly
                        C.h.i(
                                c,
                                new String[]{perm},
                                1);
                    }
                }
            } else if (key.equals(t().getString(R.string.settings_key_password))) {
                Preference clearPWPreference = this.clearPasswordPreference;
                boolean visible = PreferenceUtils.hasLanguageSetting(q());
                if (clearPWPreference.A != visible) {
                    clearPWPreference.A = visible;
                    clearPWPreference.i(clearPWPreference.w());
                    clearPWPreference.h();
                }
            } else if (key.equals(t().getString(R.string.settings_key_column_order))) {
                updateColumnOrderSummary();
            }
        }

        public final void updateColumnOrderSummary() {
            String colOrderValue = prefs.getString(t().getString(R.string.settings_key_column_order),
                    "timestamp_barcode_customdata_user_location");
            String[] colOrder = colOrderValue.split("_");
            String[] summary = new String[colOrder.length];
            Context context = T();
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
                        throw new IllegalArgumentException(
                                "Value " + value + " is not handled"
                        );
                }
                summary[i] = context.getResources().getString(resId);
            }

            String summaryValue = TextUtils.join(" > ", summary);

            columnOrderPreference.v(summaryValue);
        }

        public final int updateQuantitySummary() {
            String val = quantityPreference.e0;
            int quantity = -1;
            if (!"".equals(val)) {
                try {
                    quantity = Integer.parseInt(val);
                } catch (NumberFormatException nfe) {
                    // not a number, keep -1
                }
            }
            String summary = quantity == -1
                    ? t().getString(R.string.abbreviation_ask_quantity)
                    : t().getQuantityString(
                    R.plurals.settings_quantity_summary,
                    quantity, quantity);
            quantityPreference.v(summary);

            return quantity;
        }

        public final void updateSeekBarSummary() {
            SeekBarPreference repeatScanPreference = (SeekBarPreference)
                    Z(t().getString(R.string.settings_key_repeat_scan));
            // round down to steps of 200 ms and convert to seconds
            float secVal =
                    repeatScanPreference.Y / 200 * 200 / 1000.0F;
            String summary =
                    t().getString(R.string.settings_repeat_summary, secVal);
            repeatScanPreference.v(summary);
        }
    }
}
