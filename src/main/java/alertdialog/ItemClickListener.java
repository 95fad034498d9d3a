/*
 * Forwards a tap on a dialog list row to the parameters' item listener, then closes the dialog
 * unless it is a single-choice list.
 */
package alertdialog;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an alert dialog's list item: the item listener hears it; a plain list then closes. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final ParamsAlertDialog dialog;

    public ItemClickListener(AlertParams params, ParamsAlertDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onClickListener must be set, because it is called without a null check; the position is
        // the row's index in the item list.
        params.onClickListener.onClick(dialog, position);
        // A single-choice dialog stays open so the choice can still change.
        if (!params.isSingleChoice) {
            dialog.dismiss();
        }
    }
}
