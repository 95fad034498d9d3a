/*
 * Holder for plain text and barcode rows; it attaches a mode-3 StartIconClickListener to the start
 * icon when created.
 */
package app.zalnerel;

import android.view.View;

public final class ValidatedTextHolder extends EntryViewHolder {

    public final EntryAdapter owner;

    public ValidatedTextHolder(EntryAdapter adapter, View view) {
        super(adapter, view);
        this.owner = adapter;
        inputLayout.setStartIconOnClickListener(new StartIconClickListener(3, this));
    }
}
