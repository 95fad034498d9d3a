package g;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an alert dialog's list item: the item listener hears it; a plain list then closes. */
public class e implements AdapterView.OnItemClickListener {
    public final g_2 params;
    public final k_2 dialog;

    public e(g_2 params, k_2 dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.q.onClick(dialog, position);
        if (!params.v) {
            dialog.dismiss();
        }
    }
}
