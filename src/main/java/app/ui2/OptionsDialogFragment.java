/*
 * Shows a non-cancellable alert with a custom layout and one neutral button. The button's
 * DialogButtonListener of kind 1 forwards clicks to listener, which onAttach takes from the host
 * context when it implements OnClickListener.
 */
package app.ui2;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class OptionsDialogFragment extends DialogFragment {

    /**
     * Stays null unless the host is a listener; DialogButtonListener then ignores the click.
     */
    public DialogInterface.OnClickListener listener;

    @Override
    public final void onAttach(Context context) {
        // Use the host as click listener when it implements one
        super.onAttach(context);
        if (context instanceof DialogInterface.OnClickListener) {
            listener = (DialogInterface.OnClickListener)context;
        }
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The local name shadows the field: this is the button handler, not the host listener.
        DialogInterface.OnClickListener listener = new DialogButtonListener(this, 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(2131493054);
        builder.setNeutralButton(2131886252, listener);
        // Cancelling is turned off.
        setCancelable(false);

        return builder.create();
    }


}
