/*
 * Handles two kinds of click from ExportFragment, chosen by mode. In mode 0 the argument is an
 * ExportHolder: the fragment's selected scans are copied, the action mode ends, the holder's
 * export button is disabled and relabelled, and a SheetsUploadTask uploads the scans. In any other
 * mode the argument is the Uri of an exported CSV, which is opened in another app.
 * ExportFragment.showSnackbar creates the mode-1 instance for its action button.
 */
package export;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import listeners.TaskListener;
import sync.SheetsUploadTask;

public final class ExportClickListener implements View.OnClickListener {
    public final int mode;
    public final ExportFragment fragment;
    public final Object argument;

    public ExportClickListener(final ExportFragment fragment, final Object argument, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            default: {
                // Open the exported file with the first installed app that handles one of these types.
                final String[] mimeTypes = {"text/csv", "text/*"};
                for (int i = 0; i < 2; ++i) {
                    final String mimeType = mimeTypes[i];
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    // A picked document is already a content URI; a file in Downloads is shared through the provider.
                    final Uri uri = (Uri) this.argument;
                    intent.setDataAndType("content".equals(uri.getScheme()) ? uri : FileProvider.getUriForFile(this.fragment.requireContext(), "com.evlera.barcode2sheets.fileprovider", new File(uri.getPath())), mimeType);
                    // The receiving app needs this grant to read a provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Only the first intent that resolves to an activity is started.
                    if (this.fragment.requireActivity().getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
                        this.fragment.startActivity(intent);
                        return;
                    }
                }
                // Reached only when neither type resolves, and the user sees a toast.
                Toast.makeText(this.fragment.requireContext(), 2131886447, 0).show();
                return;
            }
            case 0: {
                // The selection is read before the action mode ends, which clears it.
                final List infos = CollectionsKt.toList(this.fragment.adapter.toInfos(this.fragment.adapter.selected));
                this.fragment.clearActionMode();
                final ExportHolder exportHolder = (ExportHolder) this.argument;
                // Disabling the button keeps a second tap from starting another upload.
                exportHolder.exportButton.setEnabled(false);
                exportHolder.exportButton.setText(this.fragment.getResources().getString(2131886525));
                final SheetsUploadTask cachedThreadPool = new SheetsUploadTask(this.fragment.requireActivity().getApplication());
                // The task reports back through a TaskListener that holds this click listener.
                cachedThreadPool.listener = new TaskListener(14, this);
                // The copied list becomes an array for the task's varargs.
                cachedThreadPool.execute((ScanInfo[]) infos.toArray(new ScanInfo[0]));
                return;
            }
        }
    }
}
