package app.zalnerel;

import android.content.Context;

/**
 * Always valid; save stores its defaultValue in place of user input.
 */
public final class DefaultValueAction extends ActionInfo {
    public String defaultValue;

    @Override
    public final N.b_2 validate() {
        return new N.b_2(Boolean.TRUE, null);
    }

    public DefaultValueAction(Context context, int i) {
        super(context, i);
    }
}
