/*
 * Text-input holder that the adapter binds to DateAction rows; it adds nothing of its own.
 */
package app.zalnerel;

import android.view.View;

public final class DateEntryHolder extends EntryViewHolder {

    public DateEntryHolder(EntryAdapter adapter, View view) {
        super(adapter, view);
    }
}
