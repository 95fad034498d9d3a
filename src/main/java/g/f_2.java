package g;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A tap on a multi-choice item of an alert dialog: its checked state is kept and reported. */
public class f_2 implements AdapterView.OnItemClickListener {
    public final g_2 params;
    public final ListView listView;
    public final k_2 dialog;

    public f_2(g_2 params, ListView listView, k_2 dialog) {
        this.params = params;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean checked = listView.isItemChecked(position);
        if (params.t != null) {
            params.t[position] = checked;
        }
        params.x.onClick(dialog, position, checked);
    }
}
