/*
 * Lists the custom column settings from the ColSetting table ordered by slot, followed by one
 * add-column row, and lets the rows be dragged. A Room invalidation-tracker LiveData reruns the
 * query each time that table changes. It hands each result to an observer that also holds the
 * touch helper and the add-row adapter. The add menu item opens the column editor for a new column
 * until the list holds 20 settings.
 */
package com.evlera.barcode2sheets.settings.customcol;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import app.colorder.LastItemSpacing;
import app.zalnerel.AddColAdapter;
import app.zalnerel.ColSettingListAdapter;
import app.zalnerel.ColSettingObserver;
import app.zalnerel.ColSettingViewModel;
import app.db.dao.SettingDao;
import app.touch.ItemTouchCallback;
import app.work.db.QueryCallable;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.settings.editcol.AddColActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class CustomColActivity extends AppCompatActivity {

  /**
   * Sent as KEY_ID; the editor treats 0 as creating a column rather than loading one.
   */
  public static final int NEW_COLUMN_ID = 0;

  public ColSettingListAdapter adapter;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceUtils.applyLanguage(this);
    setTitle(R.string.title_settings_custom_columns);
    setContentView(R.layout.activity_custom_col);
    EdgeToEdgeUtils.enableEdgeToEdge(this);

    RecyclerView list = findViewById(R.id.list);
    list.addItemDecoration(
        new LastItemSpacing(
            this,
            ((LinearLayoutManager) list.getLayoutManager()).getOrientation(),
            1
        )
    );

    adapter = new ColSettingListAdapter(this);
    AddColAdapter addColAdapter = new AddColAdapter();
    // Setting rows come first and the add row after them, in one list.
    ConcatAdapter concatAdapter = new ConcatAdapter(adapter, addColAdapter);

    // Rows arrive later from the query, so scroll state is not restored until this adapter has
    // items.
    adapter.setStateRestorationPolicy(
        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);

    // Dragging is wired to the settings adapter, not the concatenated one.
    ItemTouchCallback callback = new ItemTouchCallback(adapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

    itemTouchHelper.attachToRecyclerView(list);

    // ViewModel
    ColSettingViewModel mManageColViewModel = new ViewModelProvider(this).get(
        ColSettingViewModel.class);
    // Column settings ordered by slot, refreshed whenever the table changes
    SettingDao dao = mManageColViewModel.repository.settingDao;
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ColSetting ORDER BY slot", 0);
    RoomDatabase database = (RoomDatabase) dao.database;
    String[] tableNames = {"ColSetting"};
    QueryCallable callable = new QueryCallable(dao, query, 2);
    // The LiveData is tied to this activity's lifecycle, so results are delivered only while it is
    // started and observation ends when it is destroyed.
    database.getInvalidationTracker().createLiveData(tableNames, false, callable).observe(this,
        new ColSettingObserver(this, itemTouchHelper, addColAdapter));

    list.setAdapter(concatAdapter);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.m_custom_col, menu);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.add_column) {
      // Counts only setting rows; the add row belongs to the other adapter.
      if (adapter.getItemCount() < 20) {
        Intent i = new Intent(this, AddColActivity.class);
        // Cast to long because the editor reads the id with getLongExtra.
        i.putExtra("KEY_ID", (long) NEW_COLUMN_ID);
        startActivity(i);
        return true;
      }

      // At the limit the toast is shown, then the item falls through the home check and false is
      // returned.
      Toast.makeText(
          this,
          getResources().getString(R.string.msg_column_limit, Integer.valueOf(20)),
          Toast.LENGTH_SHORT
      ).show();
    }
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return false;
  }
}
