/*
 * Builds a one-field alert dialog for typing dropdown items and routes its confirm to a listener
 * fixed at attach time; the listener pulls the text out of the dialog's field rather than being
 * handed a string.
 */
package app.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evlera.barcode2sheets.R;

/**
 * Asks for new dropdown items, one per line. OK hands the dialog to the listener (the host
 * activity unless one was set), which reads `input`.
 */
public class DropdownInputDialog extends DialogFragment {
    public EditText input;
    public DropdownsInputListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener assigned before the fragment attaches is kept; otherwise the host context is
        // cast, which throws ClassCastException if it does not implement the interface.
        if (listener == null) {
            listener = (DropdownsInputListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field is made anew each time the dialog is built, so input always points at the one
        // currently on screen.
        input = new EditText(requireContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setHint(R.string.dropdown_input_hint);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dropdown_add_items)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onDropdownsInput(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
