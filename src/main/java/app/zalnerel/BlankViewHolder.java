package app.zalnerel;

import android.view.View;

/**
 * EntryAdapter gives this holder, with an empty View, to view types 1 and 2, which take no input.
 */
public final class BlankViewHolder extends l0.s0_2 {

    public BlankViewHolder(View v) {
        super(v);
    }
}
