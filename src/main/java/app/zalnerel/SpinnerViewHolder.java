package app.zalnerel;

import android.view.View;

import com.tiper.MaterialSpinner;

import l0.s0_2;

public final class SpinnerViewHolder extends s0_2 {

    public final EntryAdapter owner;

    public final MaterialSpinner spinner;

    /**
     * The inflated layout must contain the spinner id below; otherwise setting the listener throws
     * NullPointerException.
     */
    public SpinnerViewHolder(EntryAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        View findViewById = view.findViewById(2131296793);
        MaterialSpinner materialSpinner = (MaterialSpinner) findViewById;
        this.spinner = materialSpinner;
        materialSpinner.setOnItemSelectedListener(new B3.d_2(10, this));
    }
}
