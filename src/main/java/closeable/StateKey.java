/*
 * Key whose equals and hashCode read no state: every StateKey equals every other, since both
 * compared pairs are null, and all instances share one hash.
 */
package closeable;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class StateKey {
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof StateKey) {
            return Objects.equal(null, null) && Objects.equal(null, null);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{0, false, null, null});
    }
}
