/*
 * Shows a list of SheetInfo rows in a RecyclerView. For each row it shows the sheet id, the sheet
 * name and an optional format line. Click listeners for the row and its menu button are attached
 * when each holder is created, so listener must be set before the list creates its holders. Rows
 * created without a listener never get click handling.
 */
package app.sheets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.offline.ItemClickListener;
import app.drag.DragClickListener;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.SheetInfo;

import java.util.ArrayList;
import java.util.List;

public final class SheetListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public ItemClickListener listener;
    /**
     * Holds SheetInfo items, which onBindViewHolder reads by position. Swapping this list does not
     * notify the adapter by itself.
     */
    public List sheets;

    public SheetListAdapter(Context context) {
        this.context = context;
        this.sheets = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.sheets.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView add the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(2131492958, parent, false);
        ColumnViewHolder holder = new ColumnViewHolder(inflate);

        ViewGroup item = inflate.findViewById(R.id.layout_item);
        holder.sheetIdText = inflate.findViewById(R.id.tv_sheetInfo_uuid);
        holder.sheetNameText = inflate.findViewById(R.id.tv_sheetInfo_id);
        holder.formatText = inflate.findViewById(R.id.tv_sheetInfo_format);
        ImageButton menu = inflate.findViewById(R.id.iBtn_menu);

        ItemClickListener listener = this.listener;
        if (listener != null) {
            // The listener gets the holder, which lets it find the current position when the row
            // is clicked.
            item.setOnClickListener(new DragClickListener(listener, holder, item, 1));
            menu.setOnClickListener(this.listener == null ? null : new DragClickListener(this.listener, holder, menu, 1));
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ColumnViewHolder h = (ColumnViewHolder) holder;
        // Every item in sheets must be a SheetInfo, or this cast throws ClassCastException.
        SheetInfo sheet = (SheetInfo) this.sheets.get(position);

        h.sheetIdText.setText(sheet.getSheetId());
        h.sheetNameText.setText(sheet.getSheetName());

        // The format line shows only when the sheet's name format equals one fixed string
        // resource. Holders are recycled, so the GONE branch is needed to hide a line left visible
        // by an earlier row.
        // A null format does not match.
        String format = sheet.getSheetNameFormat();
        if (this.context.getResources().getString(2131886583).equals(format))
        {
            h.formatText.setVisibility(View.VISIBLE);
            h.formatText.setText(this.context.getResources().getString(2131886194));
        }
        else
            h.formatText.setVisibility(View.GONE);
    }
}
