/*
 * Base holder for text rows. It finds the input layout and edit text in the item view and attaches
 * a mode-0 TextChangeWatcher that writes each edit back into the row's action.
 */
package app.zalnerel;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Consolidated view holder for any text input
 */
public abstract class EntryViewHolder extends RecyclerView.ViewHolder {
    public final EntryAdapter adapter;

    public final TextInputLayout inputLayout;

    public final TextInputEditText inputEdit;

    public EntryViewHolder(EntryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        TextInputLayout viewById = itemView.findViewById(2131296871);
        this.inputLayout = viewById;
        View findViewById = itemView.findViewById(2131296497);
        TextInputEditText textInputEditText = (TextInputEditText) findViewById;
        this.inputEdit = textInputEditText;
        // Attached once, when the holder is created. The watcher looks up the row by binding
        // position on every change, so it still updates the right action after recycling. setText
        // during binding fires it too.
        textInputEditText.addTextChangedListener(new TextChangeWatcher(this, textInputEditText, 0));
    }
}
