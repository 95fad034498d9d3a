/*
 * Shows the dialog's multi-choice items and re-applies the stored checked states to the ListView
 * as rows are drawn.
 */
package alertdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The multi-choice item adapter of an alert dialog's list: rows show the parameters' checked items. */
public class MultiChoiceItemAdapter extends ArrayAdapter<CharSequence> {
    public final AlertParams params;
    public final ListView listView;

    public MultiChoiceItemAdapter(AlertParams params, Context context, int layout, CharSequence[] items, ListView listView) {
        // Each item's text goes into the row layout's android.R.id.text1 view.
        super(context, layout, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only true entries are applied, so a false entry never unchecks a row and the ListView's
        // own state stays. The array must cover every position that is drawn.
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
