/*
 * Shows an alert dialog that lists incorrect values from its arguments, titled with the default
 * value when one is given, with an OK button that only closes it.
 */
package app.editcol;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evlera.barcode2sheets.R;

import java.util.ArrayList;

/**
 * Lists the values of KEY_INCORRECT_VALUES; a KEY_DEFAULT_VALUE, when given, is named in the
 * title.
 */
public class IncorrectValuesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments.
        Bundle args = requireArguments();
        String defaultValue = args.getString("KEY_DEFAULT_VALUE");
        ArrayList<String> values = args.getStringArrayList("KEY_INCORRECT_VALUES");
        // With a default value, the title is incorrect_values_default formatted with it; without
        // one, it is the plain incorrect_values_title.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(defaultValue == null
                        ? getString(R.string.incorrect_values_title)
                        : getString(R.string.incorrect_values_default, defaultValue))
                .setPositiveButton(R.string.ok, null);
        // A missing or empty list shows a message instead of an empty list.
        if (values == null || values.isEmpty()) {
            builder.setMessage(R.string.msg_dropdown_empty);
        } else {
            builder.setItems(values.toArray(new CharSequence[0]), null);
        }
        return builder.create();
    }
}
