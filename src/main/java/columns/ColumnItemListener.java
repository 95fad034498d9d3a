/*
 * Holds the context and the row list used to open a tapped column.
 */
package columns;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the tapped custom column (of `items`, as listed) in AddColActivity; see
 * app.sheets.ActionClickListener kind 1.
 */
public final class ColumnItemListener {
    public final Context context;
    /**
     * Starts as an empty list; ColSettingListAdapter replaces it with its own item list.
     */
    public List items = new ArrayList();

    public ColumnItemListener(Context context) {
        this.context = context;
    }
}
