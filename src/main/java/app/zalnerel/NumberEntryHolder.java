/*
 * Holder for integer rows whose step icons call adjustValue to change the field by one.
 */
package app.zalnerel;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class NumberEntryHolder extends EntryViewHolder {

    public static void adjustValue(NumberEntryHolder viewHolder, boolean increment) {
        TextInputEditText editText = viewHolder.inputEdit;
        String input = editText.getText().toString();

        int currentValue = 0;
        // Empty input counts as 0, so stepping up from blank gives 1. Text that is not an integer,
        // such as "1.5", leaves the field unchanged.
        if (!input.isEmpty()) {
            try {
                currentValue = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                return;
            }
        }

        if (increment) {
            currentValue += 1;
        } else {
            // Never steps below 0: decrementing from 0 writes 0 again.
            if (currentValue >= 1) {
                currentValue -= 1;
            }
        }

        // setText fires the row's TextChangeWatcher, which stores the new value in the action.
        editText.setText(String.valueOf(currentValue));
    }

    public NumberEntryHolder(EntryAdapter adapter, View view) {
        super(adapter, view);
    }
}
