/*
 * Adapter with at most one row, the add-column footer. The caller switches the row on and off with
 * setShown, and a tap on it opens the column editor with the new-column id.
 */
package app.zalnerel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.settings.customcol.CustomColActivity;
import com.evlera.barcode2sheets.settings.editcol.AddColActivity;

/**
 * The "add column" row under CustomColActivity's columns: opens AddColActivity for a new column
 * (KEY_ID 0).
 */
public final class AddColAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean shown;

    public void setShown(boolean shown) {
        // Notifying only on a real change keeps RecyclerView in step with getItemCount; a repeated
        // insert or remove would not match the count.
        if (this.shown != shown) {
            this.shown = shown;
            if (shown) {
                notifyItemInserted(0);
            } else {
                notifyItemRemoved(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shown ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_col_order_footer, parent, false);
        ((TextView) view).setText(R.string.add_column);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), AddColActivity.class);
            // Cast so the long overload of putExtra stores the id as a long.
            intent.putExtra("KEY_ID", (long) CustomColActivity.NEW_COLUMN_ID);
            v.getContext().startActivity(intent);
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
