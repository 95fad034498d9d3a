/*
 * Base for one manual-input row. It holds the context and the view type, plus the valid flag and
 * error message that EntryAdapter.validateRow copies each validate result into.
 */
package app.zalnerel;

import androidx.core.util.Pair;

import android.content.Context;

public abstract class ActionInfo {
    public final Context context;

    public final int type;

    public boolean valid;

    public String errorMessage;

    public ActionInfo(Context context, int value) {
        this.context = context;
        this.type = value;
    }

    public abstract Pair validate();
}
