/*
 * Row for a column filled from its configured default. It always validates, and the save handler
 * writes defaultValue exactly as given.
 */
package app.zalnerel;

import androidx.core.util.Pair;

import android.content.Context;

public final class DefaultValueAction extends ActionInfo {
    public String defaultValue;

    @Override
    public final Pair validate() {
        return new Pair(Boolean.TRUE, null);
    }

    public DefaultValueAction(Context context, int type) {
        super(context, type);
    }
}
