/*
 * A TextAction whose value is meant to be one of options; the adapter shows it with a spinner.
 */
package app.zalnerel;

import android.content.Context;

import java.util.List;

public final class DropdownAction extends TextAction {
    public List options;

    public DropdownAction(Context context, int type, String label, boolean required) {
        super(context, type, label, required);
    }
}
