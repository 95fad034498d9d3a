package closeable;

import common.Equality;

import java.util.Arrays;

/**
 * Every StateKey equals every other and all share one hash code, so instances are interchangeable
 * as keys.
 */
public final class StateKey {
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof StateKey) {
            return Equality.areEqual(null, null) && Equality.areEqual(null, null);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{0, false, null, null});
    }
}
