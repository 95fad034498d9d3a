/*
 * Ends a selected-scans upload: re-enables the button held in the ExportHolder argument and, on
 * failure, shows the message when the fragment is still attached.
 */
package listeners;

import export.ExportClickListener;
import export.ExportHolder;

import sync.SheetResult;

/**
 * Kind 14: result of the history screen's upload of the selected scans (ExportClickListener mode
 * 0): the button comes back and a failure is shown in the snackbar.
 */
public final class TaskListener implements SheetsResultListener {
    public final int kind;
    public final ExportClickListener target;

    public TaskListener(int kind, ExportClickListener target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(SheetResult result) {
        ExportHolder holder = (ExportHolder) target.argument;
        holder.exportButton.setEnabled(true);
        // The list shows the new upload states itself; a failure also tells why.
        if (!result.success && target.fragment.isAdded()) {
            target.fragment.showSnackbar(true, result.message, false, null, false);
        }
    }
}
