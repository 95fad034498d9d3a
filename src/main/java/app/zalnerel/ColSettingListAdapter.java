/*
 * Shows the column settings as draggable, swipeable rows and writes changes back in the
 * background. setItems replaces the list with rows from the database. onDragStart, onItemMove and
 * onDragEnd track a drag, and only if something moved is every slot renumbered from list order and
 * the whole list handed to a background task. A swipe removes the row and passes the removed
 * setting to another background task. The click listener shares the same list, so a tap resolves
 * to the row in its current order.
 */
package app.zalnerel;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;

import java.util.ArrayList;
import java.util.List;

import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;
import columns.ColumnItemHolder;
import columns.ColumnItemListener;
import drag.DragListener;
import app.listeners.SourceWrapper;

/**
 * CustomColActivity's custom columns in slot order. A dragged column is dropped into its new
 * place, and then every column is saved with its position as slot (1, 2, ...). A swiped-away
 * column is deleted and the columns after it move up a slot.
 */
public final class ColSettingListAdapter extends RecyclerView.Adapter<ColumnItemHolder> implements DragListener {
    public final Context context;
    public final ArrayList<ColSetting> items = new ArrayList<>();
    public final ColumnItemListener clickListener;
    /**
     * Set from outside by ColSettingObserver; while it is null the drag handle starts no drag.
     */
    public ItemTouchHelper touchHelper;
    /**
     * True once a drag has actually moved a row, and it decides whether onDragEnd saves.
     */
    public boolean moved;

    public ColSettingListAdapter(Context context) {
        this.context = context;
        this.clickListener = new ColumnItemListener(context);
        // Hands over this adapter's own list rather than a copy, so the listener sees later
        // changes.
        this.clickListener.items = items;
    }

    public void setItems(List<ColSetting> settings) {
        items.clear();
        items.addAll(settings);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ColumnItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnItemHolder(this, LayoutInflater.from(context).inflate(R.layout.item_col_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnItemHolder holder, int position) {
        ColSetting setting = items.get(position);
        holder.title.setText(setting.getName());
        String type = "";
        // Finds the label for the column's action; with no match the subtitle stays empty, and if
        // several match the last one wins.
        for (int i = 0; i < ColSetting.ACTIONS.length; ++i) {
            if (ColSetting.ACTIONS[i] == setting.getAction()) {
                type = context.getString(ColSetting.ACTIONS_RES[i]);
            }
        }
        holder.subtitle.setText(type);
    }

    public void onItemSwiped(int position) {
        // Removed before notifying so the count already reflects the removal.
        ColSetting setting = items.remove(position);
        notifyItemRemoved(position);
        SourceWrapper source = new SourceWrapper((Application) context.getApplicationContext());
        // Hands the removed setting to ConfigHolder kind 2.
        new BackgroundTask("ColSettingListAdapter", new ConfigHolder(2, source, setting), null).execute();
    }

    @Override
    public void onDragStart() {
        moved = false;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // When DragListener.move reports no move, nothing is notified and moved keeps its value.
        if (!DragListener.move(items, fromPosition, toPosition)) {
            return;
        }
        notifyItemMoved(fromPosition, toPosition);
        moved = true;
    }

    @Override
    public void onDragEnd() {
        if (!moved) {
            return;
        }
        moved = false;
        // A new list holding the same ColSetting objects, so the slots set below also change the
        // shown items. Example: dragging C above A, B gives C=1, A=2, B=3.
        ArrayList<ColSetting> ordered = new ArrayList<>(items);
        for (int i = 0; i < ordered.size(); ++i) {
            ordered.get(i).setSlot(i + 1);
        }
        SourceWrapper source = new SourceWrapper((Application) context.getApplicationContext());
        // ConfigHolder kind 4 receives the renumbered list.
        new BackgroundTask("ColSettingListAdapter", new ConfigHolder(4, source, ordered), null).execute();
    }
}
