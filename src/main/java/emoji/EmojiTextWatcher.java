/*
 * Watches an EditText and asks EmojiCompat to replace emoji sequences in each newly typed range
 * with emoji spans; the before and after callbacks do nothing.
 */
package emoji;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * The text watcher ConfigHolder (kind 6) adds to an EditText (emoji2 keeps its own
 * package-private): newly typed text is turned into emoji spans once EmojiCompat has loaded.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Emoji spans are added only for inserted text, in onTextChanged.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skipped in layout preview, for text that cannot hold spans, and before EmojiCompat is
        // configured, when get() would throw.
        if (editText.isInEditMode() || !(s instanceof Spannable) || !EmojiCompat.isConfigured()) {
            return;
        }
        // Only an insertion (more characters than were replaced) can add an emoji.
        if (before <= count && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // Only the inserted range start to start+count is scanned, with no cap on the number
            // of emoji; typing two characters at offset 5 scans 5 to 7.
            EmojiCompat.get().process(s, start, start + count, Integer.MAX_VALUE,
                    EmojiCompat.REPLACE_STRATEGY_DEFAULT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The spans were added in onTextChanged.
    }
}
