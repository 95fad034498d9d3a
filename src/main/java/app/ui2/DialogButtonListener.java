/*
 * Dispatches a dialog button click by kind, a code fixed at construction that names which fragment
 * class owns the dialog. Kinds 0 and 3 dismiss their fragment. Kinds 1 and 2 forward the click to
 * the fragment's listener when one is set. Any other value treats the owner as a list-choice
 * preference dialog and records the picked entry.
 */
package app.ui2;

import prefs.ListChoiceDialogFragment;
import app.sheets.MessageDialogFragment;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Must match the owner's runtime class as handled in onClick; a mismatch makes the cast there
     * throw ClassCastException.
     */
    public final int kind;
    public final DialogFragment owner;
    public DialogButtonListener(DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: {
                ConfirmDialogFragment owner = (ConfirmDialogFragment)this.owner;
                owner.dismiss();
                break;
            }
            case 1: {
                OptionsDialogFragment owner = (OptionsDialogFragment)this.owner;
                // A null listener means the host did not implement OnClickListener, and the click
                // is dropped.
                if (owner.listener != null) {
                    owner.listener.onClick(dialog, which);
                }
                break;
            }
            case 2: {
                ChoiceDialogFragment owner = (ChoiceDialogFragment)this.owner;
                if (owner.listener != null) {
                    owner.listener.onClick(dialog, which);
                }
                break;
            }
            case 3: {
                MessageDialogFragment owner = (MessageDialogFragment)this.owner;
                owner.dismiss();
                break;
            }
            // Catches every kind besides 0 to 3. Here which is the tapped list index, and
            // whichButtonClicked becomes -1, the value of DialogInterface.BUTTON_POSITIVE, before
            // the dialog is dismissed through the interface.
            default: {
                ListChoiceDialogFragment fragment = (ListChoiceDialogFragment)this.owner;
                fragment.clickedEntryIndex = which;
                fragment.whichButtonClicked = -1;
                dialog.dismiss();
                break;
            }
        }
    }
}
