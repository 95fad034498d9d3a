package ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for MaterialSpinner's popup row click handler (library not served): a picked row closes
 * the popup.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final ListView listView;
    public final Dialog dialog;
    public final Object popup;

    public ItemClickHandler(ListView listView, Dialog dialog, Object popup) {
        this.listView = listView;
        this.dialog = dialog;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only closes the dialog; the picked position reaches no listener.
        dialog.dismiss();
    }
}
