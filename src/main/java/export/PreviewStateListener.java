/*
 * One observer type serves two screens, chosen by kind: 0 casts target to ExportFragment and each
 * value to StatusEvent; any other kind casts target to EditSheetActivity and the value to the
 * sheet list.
 */
package export;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.event.StatusEvent;
import app.sheets.SheetListAdapter;

import com.evlera.barcode2sheets.settings.EditSheetActivity;

import java.util.List;

/**
 * Kind 0: shows the history screen's StatusEvents in its snackbar. Kind 1: lists the saved sheets
 * (SheetInfo) of EditSheetActivity.
 */
public final class PreviewStateListener implements Observer<Object> {
    public final int kind;
    public final Object target;

    public PreviewStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            StatusEvent event = (StatusEvent) value;
            ((ExportFragment) target).showSnackbar(event.error, event.message, false, null, false);
            return;
        }
        EditSheetActivity activity = (EditSheetActivity) target;
        RecyclerView.Adapter current = activity.recyclerView.getAdapter();
        // Reusing the installed adapter avoids a setAdapter call on every update; a missing or
        // foreign adapter is replaced by a new one.
        SheetListAdapter adapter = current instanceof SheetListAdapter ? (SheetListAdapter) current : new SheetListAdapter(activity);
        // Rows are picked or deleted through the activity.
        adapter.listener = activity;
        adapter.sheets = (List) value;
        // setAdapter runs only for a newly made adapter; notifyDataSetChanged below redraws either
        // way.
        if (current != adapter) {
            activity.recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
