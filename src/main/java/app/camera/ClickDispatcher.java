package app.camera;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import i3.d_2;
import i3.j_2;
import i3.v_2;

/**
 * One listener class for several views. kind chooses the behavior and the type that target is cast
 * to.
 */
public final class ClickDispatcher implements View.OnClickListener {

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
                ScanFragment footer = (ScanFragment) this.target;
                String obj = footer.flashChip.getText().toString();
                // Empty text is ignored and leaves the chip visible. With no listener, the chip is
                // still hidden, but without any feedback.
                if (!obj.isEmpty()) {
                    ManualInputListener listener = footer.listener;
                    if (listener != null) {
                        listener.onSubmit(obj);
                        // Screen flash, beep and vibration follow only after the listener has
                        // received the text.
                        footer.flashScreen();
                        footer.playBeep();
                        footer.vibrate();
                    }
                    footer.flashChip.setVisibility(4);
                    return;
                }
                return;
            case 1:
                ((com.google.android.material.datepicker.k_2) this.target).d0();
                throw null;
            case 2:
                d_2 clearDelegate = (d_2) this.target;
                EditText editText = clearDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // q runs whenever the field exists, even if its text is null.
                    clearDelegate.q();
                    return;
                }
                return;
            case 3:
                ((j_2) this.target).u();
                return;
            default:
                v_2 passwordDelegate = (v_2) this.target;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The cursor position is read before the masking switch and restored
                    // afterwards; -1 (no selection) is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    // Toggles masking: an unmasked field becomes masked, and a masked one shows
                    // plain text.
                    if (passwordDelegate.f == null
                            || !(passwordDelegate.f.getTransformationMethod()
                                    instanceof PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordDelegate.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                }
        }
    }
}
