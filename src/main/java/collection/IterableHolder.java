/*
 * Sequence whose kind picks the iterator: kind 0 makes a new HolderIterator over this holder on
 * each call.
 */
package collection;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableHolder implements Sequence {
    public final int kind;
    public final Object value;

    public IterableHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new HolderIterator(this);
            default:
                // Any other kind returns the same stored object on every call, so a second pass
                // continues from where the first stopped.
                return (Iterator) this.value;
        }
    }
}
