package collection;

import iteration.TransformingIterator;

import runtime.BaseLambda;

import sequences.SequenceIterator;

import java.util.Iterator;

public final class TransformingIterable implements SourceIterable {
    public final int kind;
    public final Object source;
    public final BaseLambda transform;

    public TransformingIterable(Object obj, BaseLambda hVar, int i) {
        this.kind = i;
        this.source = obj;
        this.transform = hVar;
    }

    @Override
    public final Iterator iterator() {
        // Kind 0 gives a TransformingIterator and any other kind a SequenceIterator. Both receive
        // this object, not the source alone.
        switch (this.kind) {
            case 0:
                return new TransformingIterator(this);
            default:
                return new SequenceIterator(this);
        }
    }
}
