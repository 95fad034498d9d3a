/*
 * Asks the user for the stored password before letting the calling screen go on. onCreate reads an
 * opaque tag from the starting intent and shows the saved hint if there is one. It then wires the
 * OK and Cancel buttons and an on-type check. On OK, the typed text must be non-empty and equal to
 * the password saved by SetPWActivity in the default preferences file. Only then does the activity
 * finish with RESULT_OK, handing the tag back. Cancel finishes without setting a result, so the
 * caller sees the default RESULT_CANCELED.
 */
package com.evlera.barcode2sheets.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlera.barcode2sheets.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;
import android.preference.PreferenceManager;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

public class PWActivity extends AppCompatActivity
        implements View.OnClickListener, TextWatcher {

    public final String logTag = this.getClass().getName();

    /**
     * Value of the KEY_TAG extra, returned unchanged in the OK result intent; a missing extra
     * leaves it null, which only logs a warning and is passed back as null.
     */
    public String tag;

    public TextInputLayout inputLayout;
    public TextInputEditText passwordInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tag = getIntent().getStringExtra("KEY_TAG");
        if (null == tag) {
            Log.w(logTag, "KEY_TAG is not set");
        }

        PreferenceUtils.applyLanguage(this);
        setContentView(R.layout.activity_pw);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        // Opens the default preferences file by its name, the same file SetPWActivity writes the
        // password and hint into.
        SharedPreferences prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
        this.inputLayout = (TextInputLayout) findViewById(R.id.pw_layout);
        this.passwordInput = (TextInputEditText) findViewById(R.id.pw_input);
        String hint = prefs.getString(getResources().getString(
                R.string.settings_key_password_hint), null);
        // A missing or empty hint leaves hint_view as the layout defines it; SetPWActivity saves
        // an empty string whenever the hint field was left blank.
        if (null != hint && !hint.equals("")) {
            TextView hintTv = (TextView) findViewById(R.id.hint_view);
            hintTv.setText(getResources().getString(
                    R.string.activity_pw_hint, hint));
        }

        // Checks on every edit, so the empty-password error appears or clears while typing, before
        // OK is pressed.
        passwordInput.addTextChangedListener(this);

        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // An empty field stops here with the empty error shown, so the stored password is not
            // compared.
            if (validateInput()) {
                SharedPreferences prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);
                // With no password stored, getString returns null and equals gives false, so every
                // input is reported as wrong.
                boolean isSame = passwordInput.getText().toString().equals(prefs.getString(
                        getResources().getString(R.string.settings_key_password), null));
                // Clears the error on a match, so a wrong-password message from an earlier try
                // does not stay on screen.
                inputLayout.setError(isSame
                        ? null : getResources().getString(R.string.error_pw_wrong));
                if (isSame) {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_TAG", tag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public final void afterTextChanged(Editable s) {
        validateInput();
    }

    /**
     * Sets or clears the empty-password error on the layout as a side effect and returns whether
     * at least one character was typed; both the text watcher and the OK handler rely on it.
     */
    public final boolean validateInput() {
        boolean notEmpty = passwordInput.getText().toString().length() > 0;
        inputLayout.setError(notEmpty ? null : getResources().getString(R.string.error_pw_empty));
        return notEmpty;
    }
}
