/*
 * Dialog fragment that shows a dialog supplied through its dialog field and forwards cancel events
 * to an optional listener. Without a supplied dialog it turns off dialog display and returns an
 * empty fallback AlertDialog, which is built once and then reused.
 */
package app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class CancelableDialogFragment extends DialogFragment {
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog defaultDialog;
    public AlertDialog dialog;

    public CancelableDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog dialogToShow = this.dialog;
        if (dialogToShow == null) {
            // With no dialog supplied, the fragment is not shown as a dialog, yet the fallback is
            // still returned so the method never yields null.
            setShowsDialog(false);
            if (defaultDialog == null) {
                Activity activity = getActivity();
                // Throws if the fragment is not attached to an activity.
                Preconditions.checkNotNull(activity);
                defaultDialog = new AlertDialog.Builder(activity).create();
            }

            dialogToShow = defaultDialog;
        }

        return dialogToShow;
    }

    public CancelableDialogFragment(int unused) {
    }
}
