/*
 * Builds an alert dialog from a Bundle of arguments and sends button clicks to an ImportListener.
 * The listener is found in onAttach, which runs before onCreateDialog. onCreateDialog adds an
 * icon, title, message, positive button and negative button only for the arguments that are
 * present. The positive button is option 0 of DialogClickListener and the negative button is
 * option 1.
 */
package app.sheets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ImportDialogFragment extends DialogFragment {

    public ImportListener listener;

    /**
     * The parent fragment is used if it implements ImportListener. Otherwise the context is cast, and that throws
     * if it doesn't implement ImportListener either.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = this.getParentFragment();

        if (parent instanceof ImportListener)
            this.listener = (ImportListener)parent;
        else
            this.listener = (ImportListener)context;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was given no arguments.
        Bundle arg = this.requireArguments();

        String titleText = arg.getString("KEY_TITLE");
        String bodyText = arg.getString("KEY_MSG");
        boolean isHtml = arg.getBoolean("KEY_IS_HTML");
        String positiveText = arg.getString("KEY_POSITIVE_TEXT");
        String negativeText = arg.getString("KEY_NEGATIVE_TEXT");
        // A missing KEY_ICON reads as 0, which means the dialog has no icon.
        int iconRes = arg.getInt("KEY_ICON");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (iconRes != 0)
            builder.setIcon(iconRes);
        if (titleText != null)
            builder.setTitle(titleText);
        if (bodyText != null) {
            // When KEY_IS_HTML is true, the message is parsed as HTML markup. Otherwise it is
            // shown as plain text.
            CharSequence toView = !isHtml ? bodyText : Html.fromHtml(bodyText);
            builder.setMessage(toView);
        }
        if (positiveText != null) {
            DialogClickListener positiveListener = new DialogClickListener(this, 0);
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            DialogClickListener negativeListener = new DialogClickListener(this, 1);
            builder.setNegativeButton(negativeText, negativeListener);
        }

        return builder.create();
    }
}
