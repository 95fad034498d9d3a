/*
 * Lists scanned barcodes, with the first row drawn larger than the rest. ListAdapter diffs each
 * submitted list using the ItemCallback given to the constructor. For each row, onBindViewHolder
 * sizes the progress spinner and the status icon and picks a text appearance. It then shows either
 * a spinner or an icon, based on the scan's upload status.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlera.barcode2sheets.room.entities.ScanInfo;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import export.ItemDiffCallback;

public final class ScanAdapter extends ListAdapter<ScanInfo, ScanViewHolder> {

    public ScanAdapter(DiffUtil.ItemCallback<ScanInfo> config) {
        super(config);
    }

    // The first row has its own, larger view type
    @Override
    public final int getItemViewType(int position) {
        // Position 0 gets type 0 and every other row type 1, which keeps the two sizes in separate
        // recycling pools; onCreateViewHolder still inflates one layout for both.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final ScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131492956, parent, false);
        return new ScanViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ScanViewHolder holder, int position) {
        ScanInfo info = getItem(position);
        ProgressBar progress = holder.progress;
        ViewGroup.LayoutParams progressParams = progress.getLayoutParams();
        ImageView icon = holder.icon;
        ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
        Context context = holder.itemView.getContext();
        // Converts dp to pixels and truncates the result. At density 2.0 the first row gets 56 px
        // and the others 32 px; at 1.5 they get 42 px and 24 px.
        int n = (int)(((position == 0) ? 28.0F : 16.0F) * context.getResources().getDisplayMetrics().density);
        iconParams.height = n;
        iconParams.width = n;
        progressParams.height = n;
        progressParams.width = n;
        // Large for the first row and Medium for the rest, both in their Inverse variants.
        int appearance = (position == 0) ? android.R.style.TextAppearance_Large_Inverse : android.R.style.TextAppearance_Medium_Inverse;
        progress.setLayoutParams(progressParams);
        icon.setLayoutParams(iconParams);
        TextView title = holder.title;
        title.setTextAppearance(context, appearance);
        // n is reused for the upload status. Status 1 shows an indeterminate spinner, while 2 and
        // 4 hide the spinner and each show a different icon.
        n = info.getUploadStatus();
        if (n == 1) {
            // INVISIBLE keeps the slot's space, so the title does not shift.
            progress.setVisibility(View.VISIBLE);
            progress.setIndeterminate(true);
            icon.setVisibility(View.INVISIBLE);
        } else if (n == 2)  {
            progress.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(2131230850);
        }
        else if (n == 4)  {
            progress.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(2131230847);
        }
        title.setText(info.getBarcode());
    }

    /**
     * Created once when the class loads and shared by every user of this field.
     */
    public static final ItemDiffCallback DIFF_CALLBACK = new ItemDiffCallback(1);
}
