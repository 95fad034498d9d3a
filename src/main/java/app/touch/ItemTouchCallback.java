/*
 * Adapts ItemTouchHelper events to a DragListener. The movement flags decide per row which
 * gestures are allowed, each crossing during a drag is reported as a from/to position pair, and
 * both drag start and the end of any gesture are reported. Swipes go to the row's own
 * ColSettingListAdapter instead.
 */
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.zalnerel.ColSettingListAdapter;
import drag.DragListener;

/**
 * Vertical drag (started by the rows through ItemTouchHelper.startDrag, not by long press) that
 * hands each move to the adapter. Only the custom columns' rows can also be swiped away.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final DragListener adapter;

    public ItemTouchCallback(DragListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // getBindingAdapter returns the adapter that bound this row, so inside a ConcatAdapter
        // only the ColSettingListAdapter section's rows get swipe flags.
        int swipeFlags = viewHolder.getBindingAdapter() instanceof ColSettingListAdapter
                ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are within the binding adapter; returning true accepts the move, and dragging
        // continues from the new position.
        adapter.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    /**
     * The cast holds because only ColSettingListAdapter rows have swipe flags.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ((ColSettingListAdapter) viewHolder.getBindingAdapter()).onItemSwiped(viewHolder.getBindingAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onDragStart();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs at the end of every interaction, drag or swipe, so onDragEnd also follows
        // a swipe.
        adapter.onDragEnd();
    }
}
