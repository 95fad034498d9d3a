/*
 * The dialog is built from the KEY_COUNT argument; OK maps the parent's selected positions to
 * ScanInfo rows through its adapter, ends the selection mode, and deletes the rows by id inside
 * one transaction on a BackgroundTask.
 */
package export;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.task.BackgroundTask;

import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;

import java.util.ArrayList;

/**
 * Asks to delete the KEY_COUNT selected scans of its parent ExportFragment; on OK deletes them
 * from the database (the history list follows the table) and ends the selection mode.
 */
public final class HistoryItemFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The count both picks the plural form and fills the message's number placeholder.
        int count = requireArguments().getInt("KEY_COUNT");
        return new AlertDialog.Builder(requireContext())
                .setMessage(getResources().getQuantityString(2131755011, count, count))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteSelected())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void deleteSelected() {
        ExportFragment parent = (ExportFragment) getParentFragment();
        // The selected rows are copied out before clearActionMode runs, so the deletion does not
        // depend on what happens to the selection afterwards.
        final ArrayList scans = parent.adapter.toInfos(parent.viewModel.getItems());
        final RoomDatabase database = DatabaseClient.getInstance(requireContext());
        parent.clearActionMode();
        new BackgroundTask(HistoryItemFragment.class.getName(), () -> {
            // The deletes are all-or-nothing: an exception skips setTransactionSuccessful, and
            // endTransaction in finally then rolls every delete back.
            database.beginTransaction();
            try {
                // One compiled statement is rebound per scan instead of recompiled; an empty
                // selection runs no delete but still commits.
                SupportSQLiteStatement statement = database.compileStatement("DELETE FROM ScanInfo WHERE id = ?");
                for (Object scan : scans) {
                    statement.bindLong(1, ((ScanInfo) scan).getId());
                    statement.executeUpdateDelete();
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }, null).execute();
    }
}
