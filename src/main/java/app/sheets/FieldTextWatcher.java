/*
 * Revalidates one of SheetSettingsFragment's fields after each edit, with kind selecting the
 * field: 0 the sheet id, 1 the sheet name, and any other value the start column. Only
 * afterTextChanged does anything. The before and on hooks and the private ignore methods are
 * empty. A name that passes validation also refreshes the fragment's preview of the final sheet
 * name.
 */
package app.sheets;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {
    public final int kind;
    public final SheetSettingsFragment fragment;

    public FieldTextWatcher(SheetSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private final void ignoreFirst(final int start, final int n, final int count, final CharSequence text) {
    }

    private final void ignoreFourth(final int start, final int n, final int count, final CharSequence text) {
    }

    private final void ignoreSecond(final int start, final int n, final int count, final CharSequence text) {
    }

    private final void ignoreSixth(final int start, final int n, final int count, final CharSequence text) {
    }

    private final void ignoreThird(final int start, final int n, final int count, final CharSequence text) {
    }

    private final void ignoreFifth(final int start, final int n, final int count, final CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                SheetSettingsFragment sheetSettingsFragment = this.fragment;
                sheetSettingsFragment.validateField(sheetSettingsFragment.idEdit);
                return;
            case 1:
                SheetSettingsFragment sheetSettingsFragment2 = this.fragment;
                if (sheetSettingsFragment2.validateField(sheetSettingsFragment2.nameEdit)) {
                    sheetSettingsFragment2.updateFormatHelper();
                    return;
                }
                return;
            default:
                // Lowercase input is rewritten in upper case with setText, which runs this watcher
                // again. On that second pass the text already matches, so it is validated once, in
                // its final form. For example, typing "b" sets "B", and the rerun validates "B".
                String upperCase = editable.toString().toUpperCase();
                if (!editable.toString().equals(upperCase)) {
                    this.fragment.formatEdit.setText(upperCase);
                    return;
                } else {
                    this.fragment.validateField(this.fragment.formatEdit);
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
