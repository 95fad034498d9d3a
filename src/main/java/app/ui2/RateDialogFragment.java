package app.ui2;

import alert.DialogParams;
import app.ui.ActionHandler;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.l_2;

/**
 * Rating prompt with a custom layout. Its three buttons get StoreLinkClickListener kinds 0, 1 and
 * 2.
 */
public class RateDialogFragment extends l_2 {
    @Override
    public final Dialog b0() {
        // Inflated with no parent because the dialog builder hosts the view.
        View view = R().getLayoutInflater().inflate(2131492930, null);
        Button okButton = view.findViewById(2131296390);
        Button laterButton = view.findViewById(2131296391);
        ImageButton imageButton = view.findViewById(2131296384) ;
        okButton.setOnClickListener(new StoreLinkClickListener(this, 0));
        laterButton.setOnClickListener(new StoreLinkClickListener(this, 1));
        imageButton.setOnClickListener(new StoreLinkClickListener(this, 2));
        ActionHandler builder = new ActionHandler(T());
        DialogParams dialogAlert = (DialogParams)builder.target;
        dialogAlert.view = view;
        // The view is supplied directly, so no layout id is set.
        dialogAlert.viewLayoutResId = 0;
        return builder.createDialog();
    }
}
