/*
 * A sequence that is always empty: drop and take hand back the same shared instance whatever count
 * they get, and iteration uses Kotlin's empty iterator.
 */
package unnamed;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class EmptyNodeList implements DropTakeSequence {
    /**
     * The one shared instance, so no call on this type creates another object.
     */
    public static final EmptyNodeList EMPTY = new EmptyNodeList();

    @Override
    public final Sequence drop(int startIndex) {
        return EMPTY;
    }

    @Override
    public final Sequence take(int startIndex) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
