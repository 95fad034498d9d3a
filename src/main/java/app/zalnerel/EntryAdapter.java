/*
 * Feeds the manual-input list. Row 0 is the barcode action and the rest are column actions, and
 * each row's view type is its action's type. onCreateViewHolder maps a type to a layout and holder
 * class. onBindViewHolder then switches on the holder's class to copy label, value and stored
 * error into the widgets. validateRow stores each action's validate result on the action itself,
 * and showError reads that message back, so validation and display can happen at different times.
 * The same action objects are edited by the text watchers and read by the dialog's save handler.
 */
package app.zalnerel;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import android.text.InputType;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.evlera.barcode2sheets.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tiper.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    public final ArrayList entries;

    public final ManualInputDialogFragment dialog;

    public EntryAdapter(Context context, BarcodeAction barcodeAction, ArrayList actions, ManualInputDialogFragment dialog) {
        this.context = context;
        // A fresh list, so putting the barcode row in front does not change the caller's list; the
        // action objects themselves are shared with it.
        ArrayList arrayList = new ArrayList();
        this.entries = arrayList;
        arrayList.add(barcodeAction);
        arrayList.addAll(actions);
        this.dialog = dialog;
    }

    @Override
    public final int getItemCount() {
        return entries.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // RecyclerView passes this type to onCreateViewHolder, so rows of the same action type
        // share recycled holders.
        ActionInfo actionInfo = (ActionInfo) entries.get(position);
        return actionInfo.type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Needed only by the validated-text branch, to tell the barcode row (type 99, as the
        // dialog creates it) from plain text rows.
        int type = getItemViewType(position);
        ArrayList rows = entries;
        ActionInfo actionInfo = (ActionInfo) rows.get(position);
        boolean isSpinner = holder instanceof SpinnerViewHolder;
        // Used first as the option index, then as the enabled flag
        int i = 0;
        Context ctx = context;
        if (isSpinner) {
            DropdownAction dropdownAction = (DropdownAction) actionInfo;
            SpinnerViewHolder viewHolder = (SpinnerViewHolder) holder;
            // A new ArrayAdapter on every bind, so a recycled spinner shows this row's options and
            // not the last row's.
            viewHolder.spinner.setAdapter(new ArrayAdapter(
                    ctx,
                    android.R.layout.simple_list_item_1,
                    dropdownAction.options
            ));
            String label = dropdownAction.label;
            MaterialSpinner spinner = viewHolder.spinner;
            spinner.setHint(label);
            // Linear search for the option equal to the current value. For example, options [A, B,
            // C] with value B select index 1. A null value, or one not in the list, sets no
            // selection.
            while (true) {
                List list = dropdownAction.options;
                if (i < list.size()) {
                    if (((String) list.get(i)).equals(dropdownAction.value)) {
                        spinner.setSelection(i);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            spinner.setError(actionInfo.errorMessage);
        } else {
            // Number rows set only hint, text and stored error; the input type is whatever the
            // layout defines.
            if (holder instanceof NumberEntryHolder) {
                TextAction textAction = (TextAction) actionInfo;
                NumberEntryHolder viewHolder = (NumberEntryHolder) holder;
                viewHolder.inputLayout.setHint(textAction.label);
                viewHolder.inputEdit.setText(textAction.value);
                showError(viewHolder.inputLayout, position);
            } else {
                if (holder instanceof PlainTextHolder) {
                    TextAction textAction = (TextAction) actionInfo;
                    PlainTextHolder viewHolder = (PlainTextHolder) holder;
                    viewHolder.inputLayout.setHint(textAction.label);
                    TextView editText = viewHolder.inputEdit;
                    editText.setText(textAction.value);
                    // Signed-decimal rows reuse the plain text layout, so the signed decimal
                    // number input type is applied here on every bind.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    showError(viewHolder.inputLayout, position);
                } else {
                    if (holder instanceof ValidatedTextHolder) {
                        TextAction textAction = (TextAction) actionInfo;
                        ValidatedTextHolder viewHolder = (ValidatedTextHolder) holder;
                        // For the barcode row, the field is enabled only when it started with no
                        // barcode (initialValue null or empty), so a passed-in barcode stays
                        // read-only. Plain text rows are always enabled. Any other type that
                        // reaches this holder throws.
                        if (type == 99) {
                            String initialValue = textAction.initialValue;
                            if (initialValue == null || initialValue.isEmpty()) {
                                i = 1;
                            }
                        } else if (type != ColSetting.ACTION_TEXT) {
                            throw new IllegalArgumentException("Unexpected view type here");
                        } else {
                            i = 1;
                        }
                        viewHolder.inputLayout.setHint(textAction.label);
                        TextInputEditText editText = viewHolder.inputEdit;
                        editText.setText(textAction.value);
                        editText.setEnabled(i != 0);
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        showError(viewHolder.inputLayout, position);
                    } else {
                        if (holder instanceof DateEntryHolder) {
                            DateAction dateAction = (DateAction) actionInfo;
                            DateEntryHolder viewHolder = (DateEntryHolder) holder;
                            viewHolder.inputLayout.setHint(dateAction.label);
                            TextView editText = viewHolder.inputEdit;
                            editText.setText(dateAction.value);
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            // Helper text shows the expected date pattern under the field.
                            viewHolder.inputLayout.setHelperText(ctx.getString(R.string.hint_datetime, dateAction.dateFormat));
                            showError(viewHolder.inputLayout, position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context1 = context;
        LayoutInflater inflater = LayoutInflater.from(context1);
        // Disabled and default-value columns get an empty placeholder view, so they still take a
        // position matching their index in entries but show nothing.
        if (viewType != ColSetting.ACTION_USE_DEFAULT && viewType != ColSetting.ACTION_DISABLED) {
            if (viewType == ColSetting.ACTION_DROPDOWN) {
                View view = inflater.inflate(R.layout.entry_spinner, parent, false);
                return new SpinnerViewHolder(this, view);
            } else if (viewType == ColSetting.ACTION_NUMBER_SIGNED_DECIMAL) {
                View view = inflater.inflate(R.layout.entry_text, parent, false);
                PlainTextHolder viewHolder = new PlainTextHolder(this, view);
                TextInputLayout inputLayout = viewHolder.inputLayout;
                inputLayout.setStartIconOnClickListener(new StartIconClickListener(2, viewHolder));
                return viewHolder;
            } else if (viewType == ColSetting.ACTION_NUMBER) {
                View view = inflater.inflate(R.layout.entry_number, parent, false);
                NumberEntryHolder viewHolder = new NumberEntryHolder(this, view);
                // The start icon steps down (mode 0) and the end icon steps up (mode 1), through
                // StepClickListener.
                viewHolder.inputLayout.setStartIconOnClickListener(new StepClickListener(viewHolder, 0));
                TextInputLayout inputLayout = viewHolder.inputLayout;
                StepClickListener clickListener = new StepClickListener(viewHolder, 1);
                inputLayout.setEndIconOnClickListener(clickListener);
                return viewHolder;
            } else {
                if (viewType == ColSetting.ACTION_DATE) {
                    View view = inflater.inflate(R.layout.entry_date, parent, false);
                    return new DateEntryHolder(this, view);
                } else {
                    // Every type not matched above, including the barcode row and plain text, gets
                    // the validated text layout; binding then throws for anything other than those
                    // two.
                    View view = inflater.inflate(R.layout.entry_text_validated, parent, false);
                    return new ValidatedTextHolder(this, view);
                }
            }
        }
        return new BlankViewHolder(new View(parent.getContext()));
    }

    /**
     * Runs the row's validate and stores the verdict and message on the action. Nothing is shown
     * until showError is called or the row is rebound.
     */
    public final void validateRow(int position) {
        ActionInfo actionInfo = (ActionInfo) entries.get(position);
        Pair result = actionInfo.validate();
        actionInfo.valid = ((Boolean) result.first).booleanValue();
        actionInfo.errorMessage = (String) result.second;
    }

    /**
     * Reads only the stored message, so a null message clears the field's error; it does not
     * validate.
     */
    public final void showError(TextInputLayout inputLayout, int position) {
        ActionInfo entry = (ActionInfo) entries.get(position);
        inputLayout.setError(entry.errorMessage);
    }
}
