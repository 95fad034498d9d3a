package app.colorder;

import android.view.View;
import android.widget.TextView;

import l0.s0_2;

/**
 * Holder for the row at position items.size(), the adapter's view type 0.
 */
public final class HeaderHolder extends s0_2 {
    public final TextView label;

    public HeaderHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(2131296919);
    }
}
