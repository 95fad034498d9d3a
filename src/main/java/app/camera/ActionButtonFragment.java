package app.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.p_2;
import androidx.fragment.app.s_2;

import com.evlera.barcode2sheets.R;

/**
 * Fragment whose scan button forwards its clicks to the host passed to B; that host must implement
 * View.OnClickListener.
 */
public class ActionButtonFragment extends p_2 {
    public View.OnClickListener clickListener;

    @Override
    public final void B(s_2 host) {
        super.B(host);
        if (host instanceof View.OnClickListener) {
            this.clickListener = (View.OnClickListener) host;
            return;
        }
        // A host that is not a click listener is rejected here, so D never wires the button with a
        // null listener.
        throw new ClassCastException("Must implement View.OnClickListener");
    }

    @Override
    public final View D(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_fragment, container, false);
        ((Button) view.findViewById(R.id.action_scan)).setOnClickListener(clickListener);
        return view;
    }
}
