package spinner;

import android.widget.ListAdapter;

import listeners.SelectionListener;

/**
 * Stand-in for MaterialSpinner's popup interface (library not served): the members its bottom
 * sheet popup (app.db.dao.SpinnerPopup) implements.
 */
public interface ViewModelFactory {
    boolean isShowing();

    void setTitle(CharSequence title);

    CharSequence getTitle();

    void setAdapter(ListAdapter adapter);

    void setSelectionListener(SelectionListener listener);

    Object getItem(int position);

    long getItemId(int position);

    void show(int position);

    void dismiss();
}
