/*
 * Click listener that carries a kind and a target object.
 */
package clicks;

import android.view.View;

import dialogs.InputDialog;

/** Click listener bag. Kind 12: the OK button of an InputDialog submits its text. */
public class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every kind is handled as an InputDialog submit, so target must be an InputDialog.
     */
    @Override
    public void onClick(View view) {
        ((InputDialog) target).submit();
    }
}
