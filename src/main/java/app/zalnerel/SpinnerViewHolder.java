/*
 * Holder for dropdown rows. It finds the MaterialSpinner in the item view and attaches a
 * SpinnerSelectionListener created with this holder.
 */
package app.zalnerel;

import android.view.View;

import com.tiper.MaterialSpinner;

import androidx.recyclerview.widget.RecyclerView;

public final class SpinnerViewHolder extends RecyclerView.ViewHolder {

    public final EntryAdapter owner;

    public final MaterialSpinner spinner;

    public SpinnerViewHolder(EntryAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        View findViewById = view.findViewById(2131296793);
        MaterialSpinner materialSpinner = (MaterialSpinner) findViewById;
        this.spinner = materialSpinner;
        // Attached once, when the holder is created; binding later swaps only the spinner's
        // adapter, hint, selection and error.
        materialSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    }
}
