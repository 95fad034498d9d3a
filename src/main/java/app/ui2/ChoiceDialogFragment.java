package app.ui2;

import alert.DialogParams;
import app.ui.ActionHandler;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.l_2;
import androidx.fragment.app.s_2;

/**
 * Non-cancelable dialog. Its positive and extra buttons both forward to the host listener through
 * kind 2.
 */
public class ChoiceDialogFragment extends l_2 {

    public DialogInterface.OnClickListener listener;
    @Override
    public final Dialog b0() {
        DialogInterface.OnClickListener listener = new DialogButtonListener(this, 2);
        ActionHandler builder = new ActionHandler(q());
        DialogParams params = (DialogParams)builder.target;
        params.title = params.context.getText(2131886444);
        params.message = params.context.getText(2131886445);
        params.extraButtonText = params.context.getText(2131886252);
        params.extraButtonListener = listener;
        // Both buttons share one listener, and the host tells them apart by the which argument.
        builder.setPositiveButton(2131886467, listener);

        // Back is handled here because cancelling is disabled just below.
        params.keyListener = new BackKeyListener(this);
        m0 = false;
        Dialog dialog = r0;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        return builder.createDialog();
    }

    @Override
    public final void B(s_2 context) {
        // Use the host as click listener when it implements one
        super.B(context);
        if (context instanceof DialogInterface.OnClickListener) {
            listener = (DialogInterface.OnClickListener)context;
        }
    }
}
