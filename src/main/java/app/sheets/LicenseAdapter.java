/*
 * Shows a list of strings in a RecyclerView, one per row, using the platform simple_list_item_1
 * layout and TextViewHolder. items starts empty and is public. This adapter never calls a notify
 * method, so whoever changes the list must notify it.
 */
package app.sheets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlera.barcode2sheets.settings.LicenseActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class LicenseAdapter extends RecyclerView.Adapter {
    public final LicenseActivity activity;
    public List items;

    public LicenseAdapter(LicenseActivity licenseActivity) {
        this.activity = licenseActivity;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // Each item is cast to String, so a non-string item makes binding throw
        // ClassCastException.
        textViewHolder.label.setText((String) this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new TextViewHolder(view);
    }
}
