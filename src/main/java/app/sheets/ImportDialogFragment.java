package app.sheets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.p_2;
import androidx.fragment.app.s_2;

import app.dialog.DialogParams;
import app.ui.ActionHandler;

/**
 * Confirmation dialog built from Bundle arguments. Each button appears only when its text argument
 * is present.
 */
public class ImportDialogFragment extends DialogFragment {

    public ImportListener listener;

    /**
     * F_3 is used if it implements ImportListener. Otherwise the context is cast, and that throws
     * if it doesn't implement ImportListener either.
     */
    @Override
    public final void B(s_2 context) {
        super.B(context);
        p_2 parent = this.F_3;

        if (parent instanceof ImportListener)
            this.listener = (ImportListener)parent;
        else
            this.listener = (ImportListener)context;
    }

    @Override
    public final Dialog b0() {
        Bundle arg = this.S();

        String titleText = arg.getString("KEY_TITLE");
        String bodyText = arg.getString("KEY_MSG");
        boolean isHtml = arg.getBoolean("KEY_IS_HTML");
        String positiveText = arg.getString("KEY_POSITIVE_TEXT");
        String negativeText = arg.getString("KEY_NEGATIVE_TEXT");
        int iconRes = arg.getInt("KEY_ICON");

        ActionHandler builder = new ActionHandler(T());
        DialogParams alert = (DialogParams) builder.target;
        // An absent icon key reads as 0, so 0 means no icon.
        if (iconRes != 0)
            alert.iconId = iconRes;
        if (titleText != null)
            alert.title = titleText;
        if (bodyText != null) {
            CharSequence toView = !isHtml ? bodyText : Html.fromHtml(bodyText);
            alert.message = toView;
        }
        // 0 and 1 select the positive and negative branches of the switch in DialogClickListener.
        if (positiveText != null) {
            DialogClickListener positiveListener = new DialogClickListener(this, 0);
            alert.positiveButtonText = positiveText;
            alert.positiveButtonListener = positiveListener;
        }
        if (negativeText != null) {
            DialogClickListener negativeListener = new DialogClickListener(this, 1);
            alert.negativeButtonText = negativeText;
            alert.negativeButtonListener = negativeListener;
        }

        return builder.createDialog();
    }
}
