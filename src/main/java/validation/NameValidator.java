/*
 * Checks a folder name and returns a localized error string, or null when the name is accepted.
 */
package validation;

import android.content.Context;

import com.evlera.barcode2sheets.R;

/**
 * Checks a name typed into an input dialog. Kind 4: a folder name, which must not be empty and
 * must hold none of the characters a file name cannot hold.
 */
public class NameValidator {
    public final int kind;

    public NameValidator(int kind) {
        this.kind = kind;
    }

    /** The error to show for the name, or null when it is valid. */
    public String validate(Context context, String name) {
        // A null name is treated as empty, so it gets the empty-name error instead of failing.
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return context.getString(R.string.folder_name_empty);
        }
        for (char c : trimmed.toCharArray()) {
            // Besides the listed characters, any control character below space is refused; "a/b"
            // fails on the slash, while " My Scans " passes once trimmed.
            if ("/\\:*?\"<>|".indexOf(c) >= 0 || c < ' ') {
                return context.getString(R.string.folder_name_invalid);
            }
        }
        return null;
    }
}
