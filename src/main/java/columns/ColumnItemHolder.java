/*
 * View holder for one column row: it finds the title and subtitle views and wires a tap listener
 * and a long-press on the drag handle.
 */
package columns;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.colorder.LongClickListener;
import app.sheets.ActionClickListener;
import app.zalnerel.ColSettingListAdapter;

import com.evlera.barcode2sheets.R;

/**
 * A custom column row: name, type and drag handle. A tap opens the column for editing.
 */
public final class ColumnItemHolder extends RecyclerView.ViewHolder {
    public final ColSettingListAdapter adapter;
    public final TextView title;
    public final TextView subtitle;

    public ColumnItemHolder(ColSettingListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.title = view.findViewById(R.id.item_title);
        this.subtitle = view.findViewById(R.id.item_subtitle);
        // ActionClickListener kind 1 receives this holder and its view.
        view.setOnClickListener(new ActionClickListener(1, this, view));
        view.findViewById(R.id.drag_handle).setOnLongClickListener(v -> {
            // While the adapter has no touch helper, the long-press is consumed but starts no
            // drag.
            if (adapter.touchHelper != null) {
                adapter.touchHelper.startDrag(this);
            }
            return true;
        });
    }
}
