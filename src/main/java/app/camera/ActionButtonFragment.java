package app.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evlera.barcode2sheets.R;

/**
 * Fragment whose scan button forwards its clicks to the host it is attached to; that host must implement
 * View.OnClickListener.
 */
public class ActionButtonFragment extends Fragment {
    public View.OnClickListener clickListener;

    @Override
    public final void onAttach(Context host) {
        super.onAttach(host);
        if (host instanceof View.OnClickListener) {
            this.clickListener = (View.OnClickListener) host;
            return;
        }
        // A host that is not a click listener is rejected here, so onCreateView never wires the button with a
        // null listener.
        throw new ClassCastException("Must implement View.OnClickListener");
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_fragment, container, false);
        ((Button) view.findViewById(R.id.action_scan)).setOnClickListener(clickListener);
        return view;
    }
}
