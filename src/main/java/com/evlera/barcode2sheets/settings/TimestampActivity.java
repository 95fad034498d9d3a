/*
 * Hosts the timestamp preference screen: a fragment inflated from an XML preference resource is
 * placed into the settings container, and the up arrow finishes the activity.
 */
package com.evlera.barcode2sheets.settings;

import app.base.BaseActivity;
import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;

import com.evlera.barcode2sheets.R;

public class TimestampActivity extends BaseActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceUtils.applyLanguage(this);
    setTitle(R.string.title_sanitize_timestamp);
    setContentView(R.layout.activity_preferences);
    EdgeToEdgeUtils.enableEdgeToEdge(this);

    // commitNow runs the replace synchronously, so the fragment is attached before onCreate
    // returns; replace also drops any fragment already in the container.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.settings, new TimestampFragment())
        .commitNow();
    // Enable up button
    ActionBar actionBar = getSupportActionBar();
    // The action bar is null under a theme without one, and the up arrow is then skipped.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    // Other items go to the base class.
    return super.onOptionsItemSelected(item);
  }

  public static class TimestampFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(R.xml.preferences_timestamp, rootKey);
    }

  }
}
