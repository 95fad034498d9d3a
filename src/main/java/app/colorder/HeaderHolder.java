/*
 * Holds the view for the adapter's trailing extra row and keeps its label TextView for binding.
 */
package app.colorder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public HeaderHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(2131296919);
    }
}
