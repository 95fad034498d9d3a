/*
 * Typed selection callback for MaterialSpinner; position is the index of the selected item.
 */
package app.ui;

import com.tiper.MaterialSpinner;

/**
 * Told when an item of a MaterialSpinner is selected (by the user or by setSelection).
 */
public interface SpinnerItemSelectedListener {
    void onItemSelected(MaterialSpinner parent, int position);
}
