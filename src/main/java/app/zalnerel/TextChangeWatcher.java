/*
 * In mode 0 it copies a manual-input field into its row's action and revalidates when the text
 * really changes. In other modes it passes add-column form edits to the AddColActivity check
 * chosen by the edit text's id. Only afterTextChanged does any work.
 */
package app.zalnerel;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evlera.barcode2sheets.settings.editcol.AddColActivity;

/**
 * Text watcher for a manual input row (mode 0) or for the add-column form.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final int mode;

    public final Object target;

    public final EditText editText;

    public TextChangeWatcher(Object target, EditText editText, int mode) {
        this.mode = mode;
        this.target = target;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Object o = target;
        EditText editText = this.editText;
        switch (mode) {
            case 0:
                EntryViewHolder viewHolder = (EntryViewHolder) o;
                // Looks the row up by its current binding position, so a recycled holder updates
                // the right action.
                int index = viewHolder.getBindingAdapterPosition();
                EntryAdapter owner = viewHolder.adapter;
                ActionInfo actionInfo = (ActionInfo) owner.entries.get(index);
                TextAction textAction = (TextAction) actionInfo;
                String newText = editText.getText().toString();
                String previousText = textAction.value;
                // A null previous value means the row was never written. The first write, such as
                // setText during binding, stores the text without validating, and a write of the
                // same text does not revalidate. Example: value null, bind sets "" and stores it;
                // typing "a" then differs from "", so the row is validated.
                boolean textChanged = (previousText != null && !newText.equals(previousText));
                textAction.value = newText;
                if (textChanged) {
                    textAction.value = newText;
                    // Revalidates and shows the error on this holder only, without notifying the
                    // adapter, so the row is not rebound.
                    owner.validateRow(index);
                    owner.showError(viewHolder.inputLayout, index);
                }
                break;
            default:
                int id = editText.getId();
                String text = s.toString();
                AddColActivity owner2 = (AddColActivity) o;
                // Chooses the AddColActivity check by the edited field's id. The results are
                // ignored, except that the date-format helper text updates only when the format is
                // valid.
                if (id == 2131296498) {
                    int zeroInt = AddColActivity.ZERO_INT;
                    owner2.isNameValid(text);
                } else {
                    if (id == 2131296499) {
                        int zeroInt = AddColActivity.ZERO_INT;
                        owner2.isDefaultValueValid(text);
                    } else if (id == 2131296500) {
                        int zeroInt = AddColActivity.ZERO_INT;
                        if (owner2.isDateFormatValid(text)) {
                            owner2.updateDateFormatHelper();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private final void onCodeChanged(int start, int before, int count, CharSequence s) {
    }

    private final void onQuantityChanged(int start, int before, int count, CharSequence s) {
    }

    private final void onPriceChanged(int start, int before, int count, CharSequence s) {
    }

    private final void onNameChanged(int start, int before, int count, CharSequence s) {
    }
}
