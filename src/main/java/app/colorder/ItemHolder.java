/*
 * Holds a key row's title view and lets a long click on either the drag handle image or the whole
 * row start a drag. It does this through a kind-0 LongClickListener that reads this holder's
 * adapter.
 */
package app.colorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public final ColOrderAdapter adapter;
    public final TextView title;

    public ItemHolder(ColOrderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.title = (TextView) view.findViewById(2131296920);
        TextView subtitle = (TextView) view.findViewById(2131296921);
        View[] dragElements = new View[]{(ImageView) view.findViewById(2131296571), view};
        int count = 2;

        for (int idx = 0; idx < count; ++idx) {
            View element = dragElements[idx];
            // Each element gets its own listener, and kind 0 makes that listener treat this holder
            // as an ItemHolder.
            element.setOnLongClickListener(new LongClickListener(this, 0));
        }

        adapter.getClass();
    }
}
