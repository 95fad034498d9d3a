/*
 * Supplies editables for emoji-aware text fields: newEditable uses emoji2's SpannableBuilder when
 * watcherClass is set, otherwise the platform default.
 */
package emoji;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * The editable factory ConfigHolder (kind 6) gives an emoji-aware EditText (emoji2 keeps its own
 * package-private): one shared instance, made under the lock; the DynamicLayout change watcher
 * class, when the platform has it.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Volatile, so a thread that reads it without holding INSTANCE_LOCK sees a fully published
     * instance.
     */
    public static volatile EmojiEditableFactory instance;
    /**
     * While null, newEditable falls back to the plain platform editable.
     */
    public static Class<?> watcherClass;

    /** With the watcher class known, the editable keeps that watcher's spans working with emoji spans. */
    @Override
    public Editable newEditable(CharSequence source) {
        if (watcherClass != null) {
            return SpannableBuilder.create(watcherClass, source);
        }
        return super.newEditable(source);
    }
}
