/*
 * Refreshes CustomColActivity's column list each time the settings change, attaching the drag
 * helper first, and shows or hides the add-column row by the column count.
 */
package app.zalnerel;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.settings.customcol.CustomColActivity;

import java.util.List;

/**
 * Shows the loaded custom columns in CustomColActivity's list; the add row shows once they are
 * loaded, while fewer than 20 exist.
 */
public final class ColSettingObserver implements Observer<List<ColSetting>> {
    public final CustomColActivity activity;
    public final ItemTouchHelper touchHelper;
    public final AddColAdapter addAdapter;

    public ColSettingObserver(CustomColActivity activity, ItemTouchHelper touchHelper, AddColAdapter addAdapter) {
        this.activity = activity;
        this.touchHelper = touchHelper;
        this.addAdapter = addAdapter;
    }

    @Override
    public void onChanged(List<ColSetting> settings) {
        ColSettingListAdapter adapter = activity.adapter;
        // Set on every change, so the adapter has the helper before any row can be dragged.
        adapter.touchHelper = touchHelper;
        adapter.setItems(settings);
        // Nineteen columns keep the add row visible; twenty or more hide it.
        addAdapter.setShown(settings.size() < 20);
    }
}
