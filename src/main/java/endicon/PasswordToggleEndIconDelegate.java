/*
 * Gives a click handler the password field and a call that redraws the toggle icon.
 */
package endicon;

import android.widget.EditText;

/** Material's password-toggle end-icon delegate as ClickDispatcher kind 4 uses it (package-private upstream). */
public abstract class PasswordToggleEndIconDelegate {
    public EditText editText;

    public abstract void refreshIconState();
}
