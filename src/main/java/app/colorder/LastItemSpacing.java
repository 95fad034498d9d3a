package app.colorder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import l0.o0_2;
import l0.t_2;

/**
 * Item decoration whose mode decides whether the view at position state.b() - 1 gets the
 * superclass offsets or none at all.
 */
public final class LastItemSpacing extends t_2 {
    public final int mode;

    public LastItemSpacing(Context context, int spacing, int mode) {
        super(context, spacing);
        this.mode = mode;
    }

    // Modes 0 and 2 leave no offset after the last item; other modes keep the default offsets.
    @Override
    public void d(Rect outRect, View view, RecyclerView parent, o0_2 state) {
        // Cases 0 and 2 are identical, so changing one without the other makes the two modes
        // behave differently.
        switch (mode) {
            case 0:
                parent.getClass();
                if (RecyclerView.M(view) == state.b() - 1) {
                    // Clearing the rect discards whatever the caller put in it, so this view gets
                    // no spacing at all.
                    outRect.setEmpty();
                    return;
                } else {
                    super.d(outRect, view, parent, state);
                    return;
                }
            case 2:
                parent.getClass();
                if (RecyclerView.M(view) == state.b() - 1) {
                    outRect.setEmpty();
                    return;
                } else {
                    super.d(outRect, view, parent, state);
                    return;
                }
            default:
                super.d(outRect, view, parent, state);
                return;
        }
    }
}
