/*
 * Lets the user set a new password, with a confirmation and an optional hint, stored under the
 * keys PWActivity reads back. onCreate wires both password fields to one text watcher and the OK
 * and Cancel buttons to one click handler. Both paths use validateInputs, which also shows or
 * clears the field errors. Only valid input on OK writes to the default preferences file and
 * finishes with RESULT_OK; Cancel finishes without a result.
 */
package com.evlera.barcode2sheets.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.evlera.barcode2sheets.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;
import android.preference.PreferenceManager;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

public class SetPWActivity extends AppCompatActivity
        implements View.OnClickListener, TextWatcher {

    public TextInputLayout passwordLayout, confirmLayout;
    public TextInputEditText passwordInput, confirmInput, hintInput;

    /**
     * The default preferences file, opened by name in onCreate and written on OK; SettingsFragment
     * watches the password key in it to enable its clear action.
     */
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceUtils.applyLanguage(this);
        setContentView(R.layout.activity_set_pw);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        passwordLayout = (TextInputLayout) findViewById(R.id.new_pw_layout);
        passwordInput = (TextInputEditText) findViewById(R.id.new_pw_input);
        confirmLayout = (TextInputLayout) findViewById(R.id.confirm_layout);
        confirmInput = (TextInputEditText) findViewById(R.id.confirm_input);
        hintInput = (TextInputEditText) findViewById(R.id.pw_hint_input);

        // Both fields are watched because a change to either one can make or break the match; the
        // hint field is not checked.
        passwordInput.addTextChangedListener(this);
        confirmInput.addTextChangedListener(this);

        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (validateInputs()) {
                // The hint is stored even when blank, as an empty string, which PWActivity treats
                // as no hint.
                prefs.edit()
                        .putString(getResources().getString(R.string.settings_key_password),
                                passwordInput.getText().toString())
                        .putString(getResources().getString(R.string.settings_key_password_hint),
                                hintInput.getText().toString())
                        .apply();
                // No extras are returned; callers learn only that a password was set.
                setResult(RESULT_OK);
                finish();
            }
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        validateInputs();
    }

    /**
     * Checks the two conditions on their own and shows each error on its own field. For example,
     * "abc" and "ab" gives only the mismatch error, while two empty fields match but still fail
     * with the empty error on the first field. Returns true only when the first field is non-empty
     * and both strings are equal.
     */
    public final boolean validateInputs() {
        String firstInput = passwordInput.getText().toString();
        String secondInput = confirmInput.getText().toString();
        boolean primaryNotEmpty = firstInput.length() > 0;
        boolean bothSame = firstInput.equals(secondInput);
        passwordLayout.setError(primaryNotEmpty
                ? null
                : getResources().getString(R.string.error_pw_empty));
        confirmLayout.setError(bothSame
                ? null
                : getResources().getString(R.string.error_pw_confirm_mismatch));
        return primaryNotEmpty && bothSame;
    }
}
