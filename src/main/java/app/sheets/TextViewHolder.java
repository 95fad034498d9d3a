package app.sheets;

import android.view.View;
import android.widget.TextView;

import l0.s0_2;

/**
 * Holds the text1 view that simple_list_item_1 rows provide.
 */
public final class TextViewHolder extends s0_2 {
    public final TextView label;

    public TextViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(android.R.id.text1);
    }
}
