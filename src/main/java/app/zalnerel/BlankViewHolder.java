/*
 * Wraps a bare View, which the adapter uses for disabled and default-value rows.
 */
package app.zalnerel;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

public final class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(View v) {
        super(v);
    }
}
