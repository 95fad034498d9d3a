/*
 * Shows the edited column's dropdown items as draggable rows, followed by one footer row that
 * opens a dialog to add items. Drag moves reorder the local list and copy it into the activity's
 * setting. Row buttons report through DragClickListener to the action handler with their current
 * position.
 */
package app.editcol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.settings.editcol.AddColActivity;

import java.util.ArrayList;
import java.util.List;

import app.drag.DragClickListener;
import app.handler.DropdownActionHandler;
import app.input.DropdownInputDialog;
import app.input.DropdownsInputListener;
import app.work.db.ActivityRef;
import drag.DragListener;
import items.ModelHolder;

/**
 * The dropdown items of the column edited in AddColActivity, then one row that asks for more
 * items. Rows are dragged into order; the order is written back to the activity's setting.
 */
public final class DropdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragListener {
    public final AddColActivity activity;
    /**
     * Holds only the dropdown items; the footer has no entry here.
     */
    public final List<String> items = new ArrayList<>();
    public String defaultOption;
    public DropdownsInputListener dropdownsInputListener;
    public ActivityRef dragListener;
    public DropdownActionHandler itemActionListener;

    public DropdownAdapter(AddColActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<String> newItems) {
        items.clear();
        items.addAll(newItems);
        // Replaces the whole list and redraws every row, the footer included.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the footer, so an empty list still shows the add row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the footer and type 1 an item; with three items, positions 0 to 2 are items
        // and position 3 is the footer.
        return position == items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_col_order_footer, parent, false);
            // The input listener is read at click time, so setting it after the row exists still
            // takes effect.
            view.setOnClickListener(v -> {
                DropdownInputDialog dialog = new DropdownInputDialog();
                dialog.listener = dropdownsInputListener;
                dialog.show(activity.getSupportFragmentManager(), "TAG_DROPDOWN_INPUT");
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        ModelHolder holder = new ModelHolder(this, inflater.inflate(R.layout.item_dropdown, parent, false));
        // Buttons are wired only if the action handler is set when the holder is created; holders
        // made earlier keep no button listeners.
        if (itemActionListener != null) {
            holder.remove.setOnClickListener(new DragClickListener(itemActionListener, holder, holder.remove, 1));
            holder.setDefault.setOnClickListener(new DragClickListener(itemActionListener, holder, holder.setDefault, 1));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModelHolder) {
            ModelHolder row = (ModelHolder) holder;
            String item = items.get(position);
            row.label.setText(item);
            // A null default option never matches, so no row is marked.
            row.defaultMark.setVisibility(item.equals(defaultOption) ? View.VISIBLE : View.GONE);
        } else {
            ((TextView) holder.itemView).setText(R.string.dropdown_add_items);
        }
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The trailing add row stays last.
        if (!DragListener.move(items, fromPosition, toPosition)) {
            // A refused move leaves the list, the views and the setting untouched.
            return;
        }
        // The setting receives a copy, so later drags on this list do not change the setting's
        // list through a shared reference.
        notifyItemMoved(fromPosition, toPosition);
        // handleDropdownAction looks positions up in the setting's list.
        activity.setting.setDropdowns(new ArrayList<>(items));
    }
}
