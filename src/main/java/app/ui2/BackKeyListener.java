package app.ui2;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final ChoiceDialogFragment dialog;

    public BackKeyListener(ChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // Back is consumed (returns true) and passed to getActivity().onBackPressed() once, on key up.
        // Other keys return false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) this.dialog.getActivity().onBackPressed();
            return true;
        }
        return false;
    }

}
