/*
 * Shows a frameless upgrade offer built from a custom layout inside an AlertDialog. onCreate sets
 * the frameless style and theme before the dialog exists. onCreateDialog wires the upgrade button
 * and a text link to this fragment as click listener, and onStart clears the window background
 * once the window is available. A click on the upgrade button opens UpgradeActivity and closes the
 * dialog; any other click only closes it.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evlera.barcode2sheets.premium.UpgradeActivity;

public class UpgradeDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * setStyle must run here, before onCreateDialog builds the dialog, for the style and theme to
     * take effect.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is STYLE_NO_FRAME; setStyle logs the style and theme when fragment logging is on.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952402);
    }

    @Override
    public final void onStart() {
        // Called after super.onStart(), so the dialog and its window may exist, and both are
        // null-checked.
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent window background so the layout's own background shows
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Null parent, since the AlertDialog supplies the container.
        View view = inflater.inflate(2131493055, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);

        // This button's ID is the one onClick tests; the text view needs no ID of its own there,
        // because every other click falls to the else branch.
        final Button upgradeButton = view.findViewById(2131296392);
        final TextView laterText = view.findViewById(2131296916);
        upgradeButton.setOnClickListener(this);
        laterText.setOnClickListener(this);

        return builder.create();
    }

    @Override
    public final void onClick(View v) {
        // Only the upgrade button opens the upgrade screen. startActivity and getContext need the
        // fragment attached, which it is while its dialog receives clicks.
        if (v.getId() == 2131296392) {
            this.startActivity(
                    new Intent(getContext(), UpgradeActivity.class)
            );
            this.dismiss();
        }
        else {
            this.dismiss();
        }
    }

}
