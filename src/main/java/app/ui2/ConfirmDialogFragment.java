package app.ui2;

import alert.DialogParams;
import app.ui.ActionHandler;

import android.app.Dialog;

import androidx.fragment.app.l_2;

/**
 * Confirmation dialog with a single positive button whose listener (kind 0) only closes it.
 */
public class ConfirmDialogFragment extends l_2 {

    @Override
    public final Dialog b0() {
        ActionHandler builder = new ActionHandler(q());
        DialogParams params = (DialogParams)builder.target;
        params.title = params.context.getText(2131886262);
        params.message = params.context.getText(2131886263);
        builder.setPositiveButton(2131886467, new DialogButtonListener(this, 0));
        return builder.createDialog();
    }



}
