/*
 * RecyclerView holder with three public text fields that its constructor leaves null, so the code
 * that creates it must assign them.
 */
package app.sheets;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ColumnViewHolder extends RecyclerView.ViewHolder {
    public TextView sheetIdText;
    public TextView sheetNameText;
    public TextView formatText;

    public ColumnViewHolder(View view) {
        super(view);
    }
}
