/*
 * Shows a simple message dialog with one positive button. newInstance stores the title, message
 * and HTML flag in the fragment's arguments, and onCreateDialog reads them back to build the
 * dialog. A missing title or message leaves that part out, and a true HTML flag makes the message
 * render as HTML.
 */
package app.sheets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui2.DialogButtonListener;

public class MessageDialogFragment extends DialogFragment {

    /**
     * The title, message and HTML flag travel in a Bundle under these keys. onCreateDialog reads the same
     * keys, so both sides must change together.
     */
    public static MessageDialogFragment newInstance(String title, String message, boolean isHtml) {
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putString("KEY_MSG", message);
        args.putBoolean("KEY_IS_HTML", isHtml);

        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = this.requireArguments();
        String title = arg.getString("KEY_TITLE");
        String message = arg.getString("KEY_MSG");
        boolean isHtml = arg.getBoolean("KEY_IS_HTML");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (title != null)
            builder.setTitle(title);
        if (message != null) {
            CharSequence toShow = !isHtml ? message : Html.fromHtml(message);
            builder.setMessage(toShow);
        }

        // The button label comes from a string resource id. Its click goes to DialogButtonListener
        // with option 3.
        builder.setPositiveButton(2131886467, new DialogButtonListener(this, 3));

        return builder.create();
    }
}
