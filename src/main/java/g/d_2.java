package g;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The multi-choice item adapter of an alert dialog's list: rows show the parameters' checked items. */
public class d_2 extends ArrayAdapter<CharSequence> {
    public final g_2 params;
    public final ListView listView;

    public d_2(g_2 params, Context context, int layout, CharSequence[] items, ListView listView) {
        super(context, layout, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (params.t != null && params.t[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
