/*
 * Action for rows holding a typed string; validate fails only when the row is required and the
 * value is null or empty.
 */
package app.zalnerel;

import androidx.core.util.Pair;

import android.content.Context;

import com.evlera.barcode2sheets.R;

public class TextAction extends ActionInfo {
    public final boolean required;

    public final String label;

    /**
     * The value the row started with; EntryAdapter uses it on the barcode row to decide whether
     * the field is editable.
     */
    public String initialValue;

    /**
     * Written by TextChangeWatcher on every edit and read by the save handler.
     */
    public String value;

    public TextAction(Context context, int type, String label, boolean required) {
        super(context, type);
        this.label = label;
        this.required = required;
    }

    @Override
    public Pair validate() {
        if (!required) {
            return new Pair(true, null);
        }
        String current = this.value;
        if (current == null || current.isEmpty()) {
            Context context = this.context;
            return new Pair(false, context.getString(R.string.msg_err_blank));
        }
        return new Pair(true, null);
    }
}
