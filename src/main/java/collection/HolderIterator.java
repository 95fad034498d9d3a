/*
 * Iterator over the array that a holder holds.
 */
package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates, in order, the elements of the array an IterableHolder of kind 0 holds.
 */
public final class HolderIterator implements Iterator {
    public final Object[] items;
    public int index;

    public HolderIterator(IterableHolder holder) {
        // The holder's value must be an Object[]; the array is used as is, so changes to it show
        // during iteration.
        this.items = (Object[]) holder.value;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.items.length;
    }

    @Override
    public final Object next() {
        // Stepping past the end throws NoSuchElementException, as Iterator requires.
        if (this.index >= this.items.length) {
            throw new NoSuchElementException();
        }
        return this.items[this.index++];
    }
}
