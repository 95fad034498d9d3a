/*
 * Carries the upload button from the click handler to the upload's result listener, which
 * re-enables it.
 */
package export;

import android.widget.Button;

/**
 * Holds the button that starts an upload of the selected scans; it is disabled while the upload runs.
 */
public final class ExportHolder {
    public final Button exportButton;

    public ExportHolder(Button exportButton) {
        this.exportButton = exportButton;
    }
}
