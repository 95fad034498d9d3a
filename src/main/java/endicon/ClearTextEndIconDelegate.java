/*
 * Gives a click handler the field the icon clears and a call that re-evaluates the icon's state.
 */
package endicon;

import android.widget.EditText;

/**
 * Material's clear-text end-icon delegate as ClickDispatcher kind 2 uses it (the real one is
 * package-private): its text field and the refresh of the icon state.
 */
public abstract class ClearTextEndIconDelegate {
    public EditText editText;

    public abstract void refreshIconState();
}
