package app.colorder;

import app.core.TaggedDelegate;
import app.work.db.ActivityRef;

import android.view.View;

import items.ModelHolder;
import l0.D_2;
import l0.s0_2;

/**
 * One listener class serves two holder kinds. Kind 0 casts the holder to ItemHolder, and any other
 * kind casts it to ModelHolder, so a mismatched kind throws ClassCastException.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final s0_2 holder;

    public LongClickListener(s0_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                ItemHolder itemHolder = (ItemHolder) this.holder;
                TaggedDelegate callback = itemHolder.adapter.dragCallback;
                // Every path returns true, so the long click is consumed even when no drag
                // callback is set.
                if (callback != null) {
                    ((D_2) callback.target).q(itemHolder);
                    break;
                }

                return true;
            }
            default: {
                ModelHolder modelHolder = (ModelHolder) this.holder;
                ActivityRef dragStarter = modelHolder.adapter.dragStarter;
                if (dragStarter != null) {
                    ((D_2) dragStarter.target).q(modelHolder);
                    break;
                }

                return true;
            }
        }

        return true;
    }
}
