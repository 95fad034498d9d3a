/*
 * Handles button clicks for ImportDialogFragment. Option 0 asks its listener to pick a JSON file
 * through a GET_CONTENT intent with request code 1. Every other option only dismisses the dialog.
 */
package app.sheets;

import android.content.DialogInterface;
import android.content.Intent;

import com.evlera.barcode2sheets.settings.ImportSettingsActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int option;
    public final ImportDialogFragment fragment;

    public DialogClickListener(ImportDialogFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.option) {
            case 0:
                ImportDialogFragment fragment = this.fragment;
                // This cast throws ClassCastException unless the listener really is an
                // ImportSettingsActivity.
                ImportSettingsActivity listener = (ImportSettingsActivity)fragment.listener;
                listener.getClass();

                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("application/json");
                    listener.startActivityForResult(intent, 1);

                // The dialog is dismissed after the picker has been launched.
                this.fragment.dismiss();
                break;
            default:
                this.fragment.listener.getClass();
                this.fragment.dismiss();
                break;
        }
    }
}
