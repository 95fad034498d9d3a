/*
 * Holds the single android.R.id.text1 TextView of a platform list row, so LicenseAdapter can set
 * the text of each row.
 */
package app.sheets;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public TextViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(android.R.id.text1);
    }
}
