package app.ui2;

import alert.DialogParams;
import app.ui.ActionHandler;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.G_2;
import androidx.fragment.app.l_2;

import com.evlera.barcode2sheets.premium.UpgradeActivity;

/**
 * Upgrade prompt with a custom layout. The fragment itself handles clicks on both of its controls.
 */
public class UpgradeDialogFragment extends l_2 implements View.OnClickListener {
    @Override
    public final void C(Bundle bundle) {
        super.C(bundle);
        if (G_2.H(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 2, 2131952402");
        }
        // These values must stay in step with the log message above.
        k0 = 2;
        l0 = 2131952402;
    }

    @Override
    public final void M() {
        // Called after super.M(), so r0 and its window may exist, and both are null-checked.
        super.M();
        final Dialog dialog = r0;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent window background so the layout's own background shows
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
    @Override
    public final Dialog b0() {
        LayoutInflater inflater = R().getLayoutInflater();
        View view = inflater.inflate(2131493055, null);
        ActionHandler builder = new ActionHandler(T());
        DialogParams dialogAlert = (DialogParams)builder.target;
        dialogAlert.view = view;
        // The view is supplied directly, so the layout id stays 0.
        dialogAlert.viewLayoutResId = 0;

        final Button upgradeButton = view.findViewById(2131296392);
        final TextView laterText = view.findViewById(2131296916);
        upgradeButton.setOnClickListener(this);
        laterText.setOnClickListener(this);

        return builder.createDialog();
    }

    @Override
    public final void onClick(View v) {
        // Only the upgrade button starts UpgradeActivity. Every other click, including the later
        // text, just dismisses.
        if (v.getId() == 2131296392) {
            this.Y(
                    new Intent(o(), UpgradeActivity.class)
            );
            this.Z(false, false);
        }
        else {
            this.Z(false, false);
        }
    }

}
