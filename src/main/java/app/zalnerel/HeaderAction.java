package app.zalnerel;

import android.content.Context;

/**
 * Always valid; save stores a null placeholder for this row.
 */
public final class HeaderAction extends ActionInfo {
    public HeaderAction(Context context, int i) {
        super(context, i);
    }

    @Override
    public final N.b_2 validate() {
        return new N.b_2(Boolean.TRUE, null);
    }
}
