package i3;

import android.widget.EditText;

/** Material's password-toggle end-icon delegate as ClickDispatcher kind 4 uses it (package-private upstream). */
public abstract class v_2 {
    public EditText f;

    public abstract void q();
}
