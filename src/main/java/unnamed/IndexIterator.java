/*
 * Walks an IndexedCollection read-only by position, returning get(0) through get(size - 1); remove
 * always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator<Object> {
    public final IndexedCollection collection;
    public int index;
    public final int size;

    public IndexIterator(IndexedCollection collection) {
        this.collection = collection;
        this.index = 0;
        // Size is read once here, so hasNext does not see the collection grow or shrink later.
        this.size = collection.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        int current = this.index;
        if (current >= this.size) {
            throw new NoSuchElementException();
        }
        this.index = current + 1;
        return this.collection.get(current);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
