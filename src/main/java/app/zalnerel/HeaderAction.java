/*
 * Action for disabled columns; validate always succeeds with no message.
 */
package app.zalnerel;

import androidx.core.util.Pair;

import android.content.Context;

public final class HeaderAction extends ActionInfo {
    public HeaderAction(Context context, int type) {
        super(context, type);
    }

    @Override
    public final Pair validate() {
        return new Pair(Boolean.TRUE, null);
    }
}
