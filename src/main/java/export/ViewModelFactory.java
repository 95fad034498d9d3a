/*
 * Flattens day groups into one list of header and scan rows, each bound as a plain TextView.
 * Selection lives in the shared selected list as row positions, which toggle and toggleAll edit
 * and binding reads to colour rows. Taps and long presses call into ExportFragment to start or
 * update its action mode.
 */
package export;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ScanGroup;
import app.ui.ActionHandler;

import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History list: each ScanGroup gives a day header followed by its scans. selected holds the adapter
 * positions (Integer) of the selected scans; a long press starts the selection mode, a tap then
 * toggles a scan.
 */
public final class ViewModelFactory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ExportFragment fragment;
    /**
     * Boxed Integer positions into rows, valid only for the current contents;
     * CameraFragmentListener clears it before each setGroups.
     */
    public final List selected;
    /** Day headers (ActionHandler of kind 7) and ScanInfo rows, in list order. */
    public final ArrayList rows = new ArrayList();

    public ViewModelFactory(ExportFragment fragment, List selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    public void setGroups(List groups) {
        // Rows are rebuilt from scratch: a group with day D and scans s1, s2 yields D, s1, s2,
        // followed by the next group's rows.
        rows.clear();
        for (Object g : groups) {
            ScanGroup group = (ScanGroup) g;
            rows.add(group.day);
            rows.addAll(group.scans);
        }
        notifyDataSetChanged();
    }

    /** The scans at the given positions, in the order given; header positions are skipped. */
    public ArrayList toInfos(List positions) {
        ArrayList infos = new ArrayList();
        for (Object p : positions) {
            int position = (Integer) p;
            // Positions past the end, possible if rows shrank after selecting, are dropped instead
            // of throwing.
            if (position < rows.size() && rows.get(position) instanceof ScanInfo) {
                infos.add(rows.get(position));
            }
        }
        return infos;
    }

    public int getScanCount() {
        int count = 0;
        for (Object row : rows) {
            if (row instanceof ScanInfo) {
                count++;
            }
        }
        return count;
    }

    /** Selects every scan row, or clears the selection when all are selected already. */
    public void toggleAll() {
        // A full selection is judged by count alone: with 3 scan rows, 3 selected clears the list
        // and 2 selected selects all 3.
        boolean all = selected.size() == getScanCount();
        selected.clear();
        if (!all) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) instanceof ScanInfo) {
                    selected.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        // The Integer cast makes this remove(Object), removing by value; remove(int) would remove
        // by index instead.
        if (!selected.remove((Integer) position)) {
            selected.add(position);
        }
        // Only the toggled row is rebound, redrawing its background from selected.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a scan row and 0 a header; onCreateViewHolder uses it only to pick the
        // text size.
        return rows.get(position) instanceof ScanInfo ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12dp in pixels for the current density, e.g. 36px at density 3, with half of it (18px)
        // above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextSize(viewType == 0 ? 14 : 16);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        Object row = rows.get(position);
        if (!(row instanceof ScanInfo)) {
            // The header shows the local date, with the year only when it is not this year.
            ActionHandler day = (ActionHandler) row;
            Calendar calendar = (Calendar) day.arg0;
            String pattern = calendar.get(Calendar.YEAR) == day.arg1 ? "EEE d MMM" : "EEE d MMM yyyy";
            view.setText(new SimpleDateFormat(pattern).format(calendar.getTime()));
            view.setTextColor(Color.DKGRAY);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            return;
        }
        ScanInfo scan = (ScanInfo) row;
        // The row shows the scan's local clock time, such as 14:03:27, before the barcode.
        String time = new SimpleDateFormat("HH:mm:ss").format(scan.getScanTime());
        // Upload status 2 appends a check mark, 4 a cross, and any other value nothing.
        view.setText(time + "  " + scan.getBarcode() + (scan.getUploadStatus() == 2 ? "  \u2713" : scan.getUploadStatus() == 4 ? "  \u2717" : ""));
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(selected.contains(position) ? 0xFFBBDEFB : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            if (fragment.actionMode != null) {
                // The position is read at click time rather than captured at bind, so it stays
                // right if rows move without a rebind.
                toggle(holder.getBindingAdapterPosition());
                fragment.updateSelectionTitle(fragment.actionMode);
            }
        });
        // A long press opens the action mode only when none is open, then selects like a tap, so
        // the first long press both starts the mode and selects its row.
        view.setOnLongClickListener(v -> {
            if (fragment.actionMode == null) {
                fragment.actionMode = fragment.requireActivity().startActionMode(fragment.activityResultLauncher);
            }
            toggle(holder.getBindingAdapterPosition());
            fragment.updateSelectionTitle(fragment.actionMode);
            return true;
        });
    }
}
