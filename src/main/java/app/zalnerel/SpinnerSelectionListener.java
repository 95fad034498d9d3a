/*
 * Handles a dropdown row's spinner: writes the chosen option into that row's DropdownAction in
 * EntryAdapter.entries and shows validateRow's outcome as the spinner's error.
 */
package app.zalnerel;

import app.ui.SpinnerItemSelectedListener;

import com.tiper.MaterialSpinner;

/** Dropdown row: the picked option becomes the row's value, which is validated at once. */
public final class SpinnerSelectionListener implements SpinnerItemSelectedListener {
    public final SpinnerViewHolder holder;

    public SpinnerSelectionListener(SpinnerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(MaterialSpinner parent, int position) {
        int index = holder.getBindingAdapterPosition();
        // -1 means the holder is no longer bound to a row, so there is nothing to update.
        if (index == -1) {
            return;
        }
        EntryAdapter adapter = holder.owner;
        DropdownAction action = (DropdownAction) adapter.entries.get(index);
        action.value = (String) action.options.get(position);
        // Runs before errorMessage is read, so the error shown belongs to the new value.
        adapter.validateRow(index);
        parent.setError(action.errorMessage);
    }
}
