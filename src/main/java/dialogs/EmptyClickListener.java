/*
 * Click listener with an empty body, for a dialog button that needs one.
 */
package dialogs;

import android.content.DialogInterface;

/**
 * Gives an AlertDialog its button; clicks are taken over after show() by a listener on the button
 * itself (so an invalid input keeps the dialog open), so this one does nothing.
 */
public class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
