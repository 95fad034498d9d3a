/*
 * Mirrors each tap on a multi-choice dialog row into the parameters' checked array and reports it
 * to the checkbox listener.
 */
package alertdialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A tap on a multi-choice item of an alert dialog: its checked state is kept and reported. */
public class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final ListView listView;
    public final ParamsAlertDialog dialog;

    public MultiChoiceClickListener(AlertParams params, ListView listView, ParamsAlertDialog dialog) {
        this.params = params;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already toggled the row before it calls this listener, so this reads
        // the new state.
        boolean checked = listView.isItemChecked(position);
        // The checked array is optional; without it, the ListView alone holds the states.
        if (params.checkedItems != null) {
            params.checkedItems[position] = checked;
        }
        // onCheckboxClickListener must be set, as it is called without a null check.
        params.onCheckboxClickListener.onClick(dialog, position, checked);
    }
}
