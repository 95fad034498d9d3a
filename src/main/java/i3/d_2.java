package i3;

import android.widget.EditText;

/**
 * Material's clear-text end-icon delegate as ClickDispatcher kind 2 uses it (the real one is
 * package-private): its field and the refresh of the icon state.
 */
public abstract class d_2 {
    public EditText i;

    public abstract void q();
}
