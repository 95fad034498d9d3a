package app.ui2;

import alert.DialogParams;
import app.ui.ActionHandler;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.l_2;
import androidx.fragment.app.s_2;

/**
 * Dialog built from a layout resource with one extra button. Kind 1 forwards that button's clicks
 * to the host listener.
 */
public class OptionsDialogFragment extends l_2 {

    public DialogInterface.OnClickListener listener;

    @Override
    public final void B(s_2 context) {
        // Use the host as click listener when it implements one
        super.B(context);
        if (context instanceof DialogInterface.OnClickListener) {
            listener = (DialogInterface.OnClickListener)context;
        }
    }
    @Override
    public final Dialog b0() {
        DialogInterface.OnClickListener listener = new DialogButtonListener(this, 1);
        ActionHandler builder = new ActionHandler(q());
        DialogParams params = (DialogParams)builder.target;
        params.view = null;
        params.viewLayoutResId = 2131493054;
        params.extraButtonText = params.context.getText(2131886252);
        params.extraButtonListener = listener;
        // Cancelling is turned off. r0 is null before the dialog exists, and only then is
        // setCancelable skipped.
        m0 = false;
        Dialog dialog = r0;
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        return builder.createDialog();
    }


}
