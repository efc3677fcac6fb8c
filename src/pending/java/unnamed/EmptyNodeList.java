package unnamed;

import java.util.Iterator;

/**
 * Stateless. Every slice or subRange, whatever the index, returns the shared EMPTY instance.
 */
public final class EmptyNodeList implements NodeSlice, NodeIterable {
    public static final EmptyNodeList EMPTY = new EmptyNodeList();

    @Override
    public final NodeSlice slice(int startIndex) {
        return EMPTY;
    }

    @Override
    public final NodeSlice subRange(int startIndex) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
