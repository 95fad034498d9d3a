/*
 * Accepts a preference edit only if the text is empty or parses as an int of zero or more;
 * otherwise it shows a toast and returns false, so the preference keeps its old value.
 */
package com.evlera.barcode2sheets.settings;

import android.widget.Toast;

import androidx.preference.Preference;

import com.evlera.barcode2sheets.R;

public final class NonNegativeIntListener implements Preference.OnPreferenceChangeListener {

  public final SettingsActivity.SettingsFragment fragment;

  public NonNegativeIntListener(SettingsActivity.SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    String newValueS = (String) newValue;
    if (!"".equals(newValueS)) {
      int val;
      try {
        // Text such as "abc" or a number past the int range throws here; "-3" parses and is
        // rejected by the check below.
        val = Integer.parseInt(newValueS);
      } catch (NumberFormatException e) {
        Toast.makeText(fragment.requireContext(), R.string.pref_max_scans_invalid, Toast.LENGTH_LONG).show();
        return false;
      }
      if (val < 0) {
        Toast.makeText(fragment.requireContext(), R.string.pref_max_scans_invalid, Toast.LENGTH_LONG).show();
        return false;
      }
    }
    return true;
  }
}
