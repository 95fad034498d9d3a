/*
 * Shows an alert with a title and message whose only positive button, through DialogButtonListener
 * kind 0, dismisses this fragment.
 */
package app.ui2;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(2131886262);
        builder.setMessage(2131886263);
        // Kind 0 casts the owner back to ConfirmDialogFragment, so the kind and this class must
        // stay paired.
        builder.setPositiveButton(2131886467, new DialogButtonListener(this, 0));
        return builder.create();
    }



}
