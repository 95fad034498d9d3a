/*
 * Shows the column keys as reorderable rows in a RecyclerView, each with a localized title, plus
 * one trailing extra row bound through HeaderHolder. Long clicks in ItemHolder start a drag
 * through dragCallback. When a move is reported, onItemMove reorders items in place and, if
 * changeListener is set, saves the order as an underscore-joined string in the activity's
 * preferences.
 */
package app.colorder;

import app.core.TaggedDelegate;
import app.work.db.ActivityRef;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlera.barcode2sheets.settings.colorder.ColOrderActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import drag.DragListener;

public final class ColOrderAdapter extends RecyclerView.Adapter implements DragListener {
    /**
     * Fixed-size view of the constructor's array: swaps work and write through to that array, but
     * keys cannot be added or removed.
     */
    public final List items;
    public final ColOrderActivity activity;
    /**
     * Its target is used as an ItemTouchHelper to start drags; while it is null, long clicks start
     * none.
     */
    public TaggedDelegate dragCallback;
    /**
     * Its target must be a ColOrderActivity; while it is null, moves are shown but not saved.
     */
    public ActivityRef changeListener;

    public ColOrderAdapter(ColOrderActivity activity, String[] items) {
        this.activity = activity;
        this.items = Arrays.asList(items);
    }

    // One extra row at the end for the footer.
    @Override
    public final int getItemCount() {
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The extra row, at index items.size(), is type 0; each key row is type 1.
        return position == this.items.size() ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View itemView;
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(2131492947, parent, false);
                return new HeaderHolder(itemView);
            case 1:
                itemView = inflater.inflate(2131492944, parent, false);
                return new ItemHolder(this, itemView);
            default:
                // Only types 0 and 1 come from getItemViewType(), so any other value is rejected.
                throw new IllegalArgumentException("Unhandled view type " + viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            String item = (String) this.items.get(position);
            item.getClass();
            String desc;
            // Unknown keys throw here, so items may hold only these five keys.
            switch (item) {
                case "customdata":
                    desc = itemHolder.adapter.activity.getResources().getString(2131886192);
                    break;
                case "location": {
                    desc = itemHolder.adapter.activity.getResources().getString(2131886248);
                    String value = itemHolder.adapter.activity.getResources().getString(2131886249);
                    break;
                }
                case "timestamp":
                    desc = itemHolder.adapter.activity.getResources().getString(2131886549);
                    break;
                case "user": {
                    desc = itemHolder.adapter.activity.getResources().getString(2131886569);
                    String value = itemHolder.adapter.activity.getResources().getString(2131886599);
                    break;
                }
                case "barcode":
                    desc = itemHolder.adapter.activity.getResources().getString(2131886136);
                    break;
                default:
                    throw new IllegalArgumentException("Item " + item + " is not handled");
            }

            itemHolder.title.setText(desc);
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The extra row's label is emptied on each bind.
            headerHolder.label.setText("");
        }
    }

    @Override
    public final void onDragStart() {
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // A target on the extra row or outside the list is ignored, which keeps the extra row
        // last.
        if (toPosition >= 0 && toPosition < this.items.size()) {
            // Adjacent swaps carry the dragged key along: moving from 1 to 3 swaps (1,2) then
            // (2,3), so the key lands at 3 and the two keys it passed each shift up one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; ++i) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; --i) {
                    Collections.swap(this.items, i, i - 1);
                }
            }

            this.notifyItemMoved(fromPosition, toPosition);
            ActivityRef listener = this.changeListener;
            if (listener != null) {
                // Persist the new column order.
                ColOrderActivity activity = (ColOrderActivity) listener.target;
                // Reads the items of the adapter held by that activity; keys barcode, user,
                // timestamp give "barcode_user_timestamp".
                String result = TextUtils.join("_", activity.adapter.items);
                activity.prefs.edit().putString(activity.getResources().getString(2131886294), result).apply();
            }
        }
    }
}
