/*
 * Turns a click on a row's view into an item click that carries the holder's current adapter
 * position.
 */
package app.drag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.offline.ItemClickListener;

/**
 * Kind 1: a click on a row view of a list holder goes to the listener with the holder's position
 * (none while the row is being removed).
 */
public final class DragClickListener implements View.OnClickListener {
    public final ItemClickListener listener;
    public final RecyclerView.ViewHolder holder;
    public final View view;
    public final int kind;

    public DragClickListener(ItemClickListener listener, RecyclerView.ViewHolder holder, View view, int kind) {
        this.listener = listener;
        this.holder = holder;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        // The position is read at click time, so it follows rows moved by dragging; NO_POSITION,
        // as while the row is being removed, means the click is dropped.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The listener gets the view given at construction, not the clicked argument.
            listener.onItemClick(view, position);
        }
    }
}
