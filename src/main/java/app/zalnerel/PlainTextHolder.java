/*
 * Text holder used for signed-decimal rows; the adapter sets its numeric input type.
 */
package app.zalnerel;

import android.view.View;

public final class PlainTextHolder extends EntryViewHolder {
    public PlainTextHolder(EntryAdapter adapter, View view) {
        super(adapter, view);
    }
}
