/*
 * Caches the views of one dropdown-item row so DropdownAdapter can bind them without repeated
 * lookups, and wires a long press on the drag handle to start reordering.
 */
package items;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.colorder.LongClickListener;
import app.editcol.DropdownAdapter;

import com.evlera.barcode2sheets.R;

/**
 * A dropdown item row of AddColActivity: the item, its default mark, a drag handle and the
 * remove / set-default buttons.
 */
public final class ModelHolder extends RecyclerView.ViewHolder {
    public final DropdownAdapter adapter;
    public final TextView label;
    public final TextView defaultMark;
    public final ImageButton remove;
    public final ImageButton setDefault;

    /**
     * The adapter is kept so the long-press listener, given this holder, can reach the adapter's
     * drag listener.
     */
    public ModelHolder(DropdownAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Every id must exist in the row layout; otherwise findViewById returns null and later
        // binding fails.
        this.label = view.findViewById(R.id.item_title);
        this.defaultMark = view.findViewById(R.id.item_subtitle);
        this.remove = view.findViewById(R.id.remove);
        this.setDefault = view.findViewById(R.id.set_default);
        // Kind 1 starts the drag through adapter.dragListener.
        view.findViewById(R.id.drag_handle).setOnLongClickListener(new LongClickListener(this, 1));
    }
}
