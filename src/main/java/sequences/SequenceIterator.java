/*
 * Iterates a sequence built from a seed function and a next function, computing one item ahead and
 * caching it. The state field tells hasNext and next whether that cached item is valid, used or
 * final.
 */
package sequences;

import collection.TransformingIterable;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Iterates a generated sequence: the seed function (source) gives the first item, the next
 * function (transform) each following one from the last; a null item ends it.
 */
public final class SequenceIterator implements Iterator {
    public final TransformingIterable sequence;
    public Object nextItem;
    // -2 not started, -1 next unknown, 0 done, 1 nextItem ready.
    public int nextState = -2;

    public SequenceIterator(TransformingIterable sequence) {
        this.sequence = sequence;
    }

    /**
     * The first computation calls the seed with no argument; each later one passes the previous
     * item to the transform.
     */
    private void calcNext() {
        this.nextItem = this.nextState == -2
                ? ((Function0) this.sequence.source).invoke()
                : ((Function1) this.sequence.transform).invoke(this.nextItem);
        // A null item ends the sequence, so null can never be yielded as an element.
        this.nextState = this.nextItem == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        // Repeated hasNext calls compute at most one item and then reuse it without advancing.
        if (this.nextState < 0) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override
    public final Object next() {
        if (this.nextState < 0) {
            calcNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        // The state is set to -1 rather than -2 so the next computation feeds this item to the
        // transform. A seed of 1 and a transform of x<3 ? x+1 : null yield 1, 2 and 3.
        this.nextState = -1;
        return this.nextItem;
    }
}
