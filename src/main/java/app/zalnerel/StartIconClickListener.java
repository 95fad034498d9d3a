/*
 * Handles a tap on a text row's start icon by leaving the manual input dialog to scan a value for
 * that row.
 */
package app.zalnerel;

import android.app.Dialog;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.MainActivityTask;

import com.evlera.barcode2sheets.MainActivity;

/**
 * Start icon of a text row (kind 2 signed decimal, kind 3 barcode/validated text): scan a value
 * into this row. The dialog marks the row and waits for a scan, hides itself and the camera's
 * action mode starts; MainActivity.onSubmit fills the row and shows the dialog again.
 */
public final class StartIconClickListener implements View.OnClickListener {
    public final int kind;
    public final EntryViewHolder holder;

    public StartIconClickListener(int kind, EntryViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getBindingAdapterPosition();
        ManualInputDialogFragment dialogFragment = holder.adapter.dialog;
        // Does nothing when the holder is unbound or the dialog's host is not MainActivity,
        // because the scan runs through that activity.
        if (position == RecyclerView.NO_POSITION || !(dialogFragment.host instanceof MainActivity)) {
            return;
        }
        // The row and the pending flag are stored before the dialog hides, so they are in place
        // when the scan result arrives.
        dialogFragment.selectedPosition = position;
        dialogFragment.scanPending = true;
        dialogFragment.hideKeyboard();
        Dialog dialog = dialogFragment.getDialog();
        if (dialog != null) {
            // hide rather than dismiss keeps the dialog so it can be shown again after the scan;
            // getDialog may return null, hence the check.
            dialog.hide();
        }
        MainActivity activity = (MainActivity) dialogFragment.host;
        // Keeps the navigation drawer shut while scanning.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        new MainActivityTask(activity, 1).run();
    }
}
