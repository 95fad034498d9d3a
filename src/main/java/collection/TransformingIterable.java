package collection;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import sequences.SequenceIterator;

public final class TransformingIterable implements Sequence {
    public final int kind;
    public final Object source;
    public final Lambda transform;

    public TransformingIterable(Object source, Lambda transform, int kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        // Kind 0 maps the source sequence through transform; any other kind gives a
        // SequenceIterator, which receives this object, not the source alone.
        switch (this.kind) {
            case 0:
                return SequencesKt.map((Sequence) this.source, (Function1) this.transform).iterator();
            default:
                return new SequenceIterator(this);
        }
    }
}
