package spinner;

import android.widget.ListAdapter;

/**
 * Stand-in for MaterialSpinner's drop-down adapter type (library not served): a list adapter.
 */
public interface SpinnerAdapter extends ListAdapter {
}
