/*
 * Inflates a custom layout into an alert and wires its two buttons and an image button to
 * StoreLinkClickListener with kinds 0, 1 and 2. Kind 0 opens the store listing and then dismisses;
 * the others only dismiss.
 */
package app.ui2;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

public class RateDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container, so the
        // root's layout params are not applied.
        View view = requireActivity().getLayoutInflater().inflate(2131492930, null);
        // The three IDs must exist in that layout; otherwise findViewById returns null and setting
        // the listener throws NullPointerException.
        Button okButton = view.findViewById(2131296390);
        Button laterButton = view.findViewById(2131296391);
        ImageButton imageButton = view.findViewById(2131296384) ;
        okButton.setOnClickListener(new StoreLinkClickListener(this, 0));
        laterButton.setOnClickListener(new StoreLinkClickListener(this, 1));
        imageButton.setOnClickListener(new StoreLinkClickListener(this, 2));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);
        return builder.create();
    }
}
