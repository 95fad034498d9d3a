/*
 * Lists a dialog's text items with ids equal to their positions, so the third item has id 2.
 */
package alertdialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The item adapter of an alert dialog's list (appcompat's CheckedItemAdapter): ids are positions. */
public class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    public CheckedItemAdapter(Context context, int layout, int textViewId, CharSequence[] items) {
        super(context, layout, textViewId, items);
    }

    /**
     * Declaring the ids stable lets the ListView track checked items by id as well as by position.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
