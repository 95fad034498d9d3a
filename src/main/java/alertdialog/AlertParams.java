/*
 * Holds every part of an alert dialog as plain public fields, filled in one by one and read by the
 * dialog's list adapters and click listeners.
 */
package alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * The parameters of an alert dialog as app.ui.ActionHandler (kind 8, a copy of appcompat's
 * AlertDialog.Builder) sets and reads them; appcompat keeps its AlertParams package-private.
 */
public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public int iconId;
    public Drawable icon;
    public CharSequence title;
    public View customTitleView;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public int viewLayoutResId;
    public View view;
    /**
     * Indexed by list position. MultiChoiceItemAdapter checks the rows whose entry is true, and
     * MultiChoiceClickListener writes each tap's new state back, so the array must be at least as
     * long as the item list.
     */
    public boolean[] checkedItems;
    public boolean isMultiChoice;
    public boolean isSingleChoice;
    /**
     * -1 means no item is preselected.
     */
    public int checkedItem = -1;
    public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;

    public AlertParams(Context context) {
        this.context = context;
        // The inflater is taken once, from the context given here.
        inflater = LayoutInflater.from(context);
    }
}
