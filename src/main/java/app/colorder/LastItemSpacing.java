package app.colorder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration whose mode decides whether the view at position state.getItemCount() - 1 gets the
 * superclass offsets or none at all.
 */
public final class LastItemSpacing extends DividerItemDecoration {
    public final int mode;

    public LastItemSpacing(Context context, int spacing, int mode) {
        super(context, spacing);
        this.mode = mode;
    }

    // Modes 0 and 2 leave no offset after the last item; other modes keep the default offsets.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cases 0 and 2 are identical, so changing one without the other makes the two modes
        // behave differently.
        switch (mode) {
            case 0:
                parent.getClass();
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    // Clearing the rect discards whatever the caller put in it, so this view gets
                    // no spacing at all.
                    outRect.setEmpty();
                    return;
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                    return;
                }
            case 2:
                parent.getClass();
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.setEmpty();
                    return;
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                    return;
                }
            default:
                super.getItemOffsets(outRect, view, parent, state);
                return;
        }
    }
}
