/*
 * Starts a RecyclerView drag for the row whose view was long-clicked, choosing the holder type by
 * kind. Kind 0 treats the holder as an ItemHolder and uses its adapter's dragCallback. Any other
 * kind treats it as a ModelHolder and uses its adapter's dragListener.
 */
package app.colorder;

import app.core.TaggedDelegate;
import app.work.db.ActivityRef;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import items.ModelHolder;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public LongClickListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                // A holder that does not match the kind throws ClassCastException here.
                ItemHolder itemHolder = (ItemHolder) this.holder;
                TaggedDelegate callback = itemHolder.adapter.dragCallback;
                if (callback != null) {
                    ((ItemTouchHelper) callback.target).startDrag(itemHolder);
                    break;
                }

                return true;
            }
            default: {
                ModelHolder modelHolder = (ModelHolder) this.holder;
                ActivityRef dragStarter = modelHolder.adapter.dragListener;
                if (dragStarter != null) {
                    ((ItemTouchHelper) dragStarter.target).startDrag(modelHolder);
                    break;
                }

                return true;
            }
        }

        // Every path returns true, so the long click is consumed even when no drag helper is set.
        return true;
    }
}
