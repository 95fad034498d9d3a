package app.sheets;

import android.view.View;
import android.widget.TextView;

import l0.s0_2;

/**
 * The three text views are not looked up here and stay null until assigned.
 */
public final class ColumnViewHolder extends s0_2 {
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    public ColumnViewHolder(View view) {
        super(view);
    }
}
