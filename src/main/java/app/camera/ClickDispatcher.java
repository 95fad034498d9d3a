/*
 * Routes view clicks to one of several handlers chosen by kind. These are submitting a scan
 * fragment's chip text with feedback, clearing a text field, toggling a dropdown, or toggling
 * password masking. Each handler casts target to the type its branch expects.
 */
package app.camera;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import endicon.ClearTextEndIconDelegate;
import endicon.DropdownMenuEndIconDelegate;
import endicon.PasswordToggleEndIconDelegate;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * 0 means ScanFragment, 2 means ClearTextEndIconDelegate, 3 means DropdownMenuEndIconDelegate,
     * and any value above 3 means PasswordToggleEndIconDelegate.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ScanFragment scanFragment = (ScanFragment) this.target;
                String chipText = scanFragment.flashChip.getText().toString();
                // Empty chip text does nothing. Otherwise the chip is hidden even when there is no
                // listener to receive the text.
                if (!chipText.isEmpty()) {
                    ManualInputListener listener = scanFragment.listener;
                    // Flash, beep and vibration only follow an actual submit to a listener.
                    if (listener != null) {
                        listener.onSubmit(chipText);
                        scanFragment.flashScreen();
                        scanFragment.playBeep();
                        scanFragment.vibrate();
                    }
                    scanFragment.flashChip.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                ((com.google.android.material.datepicker.k_2) this.target).d0();
                throw null;
            case 2:
                ClearTextEndIconDelegate clearDelegate = (ClearTextEndIconDelegate) this.target;
                EditText editText = clearDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The icon state is refreshed whenever the field exists, even if its text is
                    // null.
                    clearDelegate.refreshIconState();
                    return;
                }
                return;
            case 3:
                ((DropdownMenuEndIconDelegate) this.target).showHideDropdown();
                return;
            default:
                // Toggles between masked and plain text. The cursor position is read before the
                // switch and set again afterwards, because changing the transformation method
                // resets the selection. A negative position, meaning no selection, is not
                // restored.
                PasswordToggleEndIconDelegate passwordDelegate = (PasswordToggleEndIconDelegate) this.target;
                TextView textView = passwordDelegate.editText;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    if (passwordDelegate.editText == null
                            || !(passwordDelegate.editText.getTransformationMethod()
                                    instanceof PasswordTransformationMethod)) {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordDelegate.editText.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshIconState();
                }
        }
    }
}
