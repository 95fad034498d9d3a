/*
 * A read-only field whose tap opens the list; picking an item goes through setSelection, which
 * stores the position, shows the item's string form and notifies any listener, while an
 * out-of-range position or a new adapter clears the text and resets the selection to -1.
 */
package com.tiper;

// Stand-in for com.tiper:material-spinner (not served): a text field that opens a drop-down
// list of the adapter's items. Only the members the app calls are here.

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import app.ui.SpinnerItemSelectedListener;

public class MaterialSpinner extends TextInputLayout {

    public final AppCompatAutoCompleteTextView field;
    private ListAdapter adapter;
    private SpinnerItemSelectedListener listener;
    private int selection = -1;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new AppCompatAutoCompleteTextView(getContext());
        field.setInputType(InputType.TYPE_NULL);
        field.setKeyListener(null);
        field.setOnClickListener(v -> field.showDropDown());
        field.setOnItemClickListener((parent, view, position, id) -> setSelection(position));
        addView(field, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        this.selection = -1;
        field.setText("", false);
        field.setAdapter(new android.widget.ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                return adapter.getView(position, convertView, parent);
            }

            @Override
            public android.widget.Filter getFilter() {
                // The whole list is shown whatever the field holds.
                return new android.widget.Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        results.count = adapter.getCount();
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        notifyDataSetChanged();
                    }
                };
            }
        });
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the item at position (-1 clears) and tells the listener of a valid one.
     */
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            selection = -1;
            field.setText("", false);
            return;
        }
        selection = position;
        field.setText(String.valueOf(adapter.getItem(position)), false);
        if (listener != null) {
            listener.onItemSelected(this, position);
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setOnItemSelectedListener(SpinnerItemSelectedListener listener) {
        this.listener = listener;
    }
}
