package b0;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * The editable factory ConfigHolder (kind 6) gives an emoji-aware EditText (emoji2 keeps its own
 * package-private): one shared instance in b, made under lock a; c is the DynamicLayout change
 * watcher class, when the platform has it.
 */
public final class a_2 extends Editable.Factory {
    public static final Object a = new Object();
    public static volatile a_2 b;
    public static Class<?> c;

    /** With the watcher class known, the editable keeps that watcher's spans working with emoji spans. */
    @Override
    public Editable newEditable(CharSequence source) {
        if (c != null) {
            return SpannableBuilder.create(c, source);
        }
        return super.newEditable(source);
    }
}
