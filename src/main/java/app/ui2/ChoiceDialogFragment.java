/*
 * Shows a non-cancellable alert with a title, a message, a neutral button and a positive button.
 * Both buttons share one DialogButtonListener of kind 2, which forwards each click to the listener
 * field. onAttach fills that field when the host context implements OnClickListener. The Back key
 * goes through BackKeyListener to the activity instead of closing the dialog.
 */
package app.ui2;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import android.content.Context;

public class ChoiceDialogFragment extends DialogFragment {

    /**
     * Null unless the host is a click listener; in that case DialogButtonListener skips forwarding
     * and the click goes no further.
     */
    public DialogInterface.OnClickListener listener;
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // This local shadows the field: it is the button handler, not the host listener.
        DialogInterface.OnClickListener listener = new DialogButtonListener(this, 2);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(2131886444);
        builder.setMessage(2131886445);
        builder.setNeutralButton(2131886252, listener);
        builder.setPositiveButton(2131886467, listener);

        builder.setOnKeyListener(new BackKeyListener(this));
        // With cancelling off, Back and outside touches do not close the dialog; the key listener
        // set above takes over Back.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public final void onAttach(Context context) {
        // Use the host as click listener when it implements one
        super.onAttach(context);
        if (context instanceof DialogInterface.OnClickListener) {
            listener = (DialogInterface.OnClickListener)context;
        }
    }
}
