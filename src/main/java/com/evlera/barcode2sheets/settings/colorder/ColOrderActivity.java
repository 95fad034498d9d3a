/*
 * The stored column order is one string joined with underscores; onCreate splits it into names and
 * gives them to an adapter that a RecyclerView shows. An ItemTouchHelper built on the same adapter
 * handles drag moves, and the adapter is handed that helper and this activity wrapped in delegate
 * objects.
 */
package com.evlera.barcode2sheets.settings.colorder;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import app.colorder.ColOrderAdapter;
import app.colorder.LastItemSpacing;
import app.core.TaggedDelegate;
import app.touch.ItemTouchCallback;
import app.work.db.ActivityRef;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.R;

/**
 * Activity that lists the stored column order and allows rearranging its elements by dragging.
 */
public class ColOrderActivity extends AppCompatActivity {

  public ColOrderAdapter adapter;
  /**
   * Filled in onCreate from the default shared preferences; public, as is adapter, so code holding
   * this activity can reach it.
   */
  public SharedPreferences prefs;


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceUtils.applyLanguage(this);
    setContentView(R.layout.activity_col_order);
    EdgeToEdgeUtils.enableEdgeToEdge(this);

    RecyclerView list = findViewById(R.id.list);

    Resources resources = getResources();
    prefs = PreferenceManager
        .getDefaultSharedPreferences(this);
    // With nothing stored, the default yields five items: timestamp, barcode, customdata, user,
    // location.
    String def = prefs.getString(resources.getString(R.string.pref_column_order),
        "timestamp_barcode_customdata_user_location");
    // Splitting on "_" means a single name can never contain an underscore.
    String[] items = def.split("_");

    adapter = new ColOrderAdapter(this, items);
    ItemTouchCallback callback = new ItemTouchCallback(adapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

    itemTouchHelper.attachToRecyclerView(list);

    adapter.dragCallback = new TaggedDelegate(17, itemTouchHelper);
    adapter.changeListener = new ActivityRef(19, this);

    list.addItemDecoration(
        new LastItemSpacing(
            list.getContext(),
            ((LinearLayoutManager) list.getLayoutManager()).getOrientation(),
            0
        )
    );
    list.setAdapter(adapter);

  }

  @Override
  public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return false;
  }

}
