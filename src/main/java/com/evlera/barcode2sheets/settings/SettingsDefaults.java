package com.evlera.barcode2sheets.settings;

import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/**
 * Bind listener of the default-quantity preference: its dialog takes whole numbers only.
 */
public final class SettingsDefaults implements EditTextPreference.OnBindEditTextListener {

    @Override
    public void onBindEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
