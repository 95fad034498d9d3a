/*
 * Binds a header view built outside the list through ViewModelFactory.onBindViewHolder; the view
 * must be a TextView, which that method casts itemView to, and the position must index the
 * adapter's rows.
 */
package export;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a header view made outside the list and binds it through the list's adapter, as that
 * adapter binds its own rows.
 */
public final class HeaderBinder extends RecyclerView.ViewHolder {
    public final ViewModelFactory adapter;

    public HeaderBinder(ViewModelFactory adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    public void bind(int position) {
        this.adapter.onBindViewHolder(this, position);
    }
}
