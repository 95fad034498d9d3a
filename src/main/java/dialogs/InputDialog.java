/*
 * Holds the state of a one-field dialog and watches its text. Every edit reruns validate, which
 * shows the validator's error on the input layout. submit passes a valid text to the listener and
 * dismisses the dialog. The fields are public, and editText, inputLayout and alertDialog must be
 * set before the dialog shows.
 */
package dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import main.FolderNameListener;
import validation.NameValidator;

/**
 * A one-field input dialog (built by TaggedDelegate.createInputDialog): the text is checked by the
 * validator as it is typed and on OK, and only a valid text reaches the listener.
 */
public class InputDialog implements TextWatcher {
    public Context context;
    public String title;
    public String text;
    public String helperText;
    public boolean isFolder;
    public NameValidator validator;
    public FolderNameListener listener;
    public TextInputLayout inputLayout;
    public EditText editText;
    public AlertDialog alertDialog;

    /** Shows the validator's error for the current text (none when valid); true when valid. */
    public boolean validate() {
        // Without a validator every text is valid and any earlier error is cleared.
        String error = validator == null ? null : validator.validate(context, editText.getText().toString());
        inputLayout.setError(error);
        return error == null;
    }

    /** OK: a valid text goes to the listener and closes the dialog; an invalid one keeps it open. */
    public void submit() {
        if (validate()) {
            // The listener is optional; once the text is valid the dialog closes either way.
            if (listener != null) {
                listener.onNameEntered(editText.getText().toString());
            }
            alertDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on each edit, so the error appears and clears while typing.
        validate();
    }
}
