/*
 * A read-only view of a contiguous slice of another AbstractList. The start offset and the size
 * are fixed when the view is built, and each get reads through to the source at offset plus index.
 */
package unnamed;

import kotlin.collections.AbstractList;

import java.util.List;
import java.util.RandomAccess;

public final class RangeList extends AbstractList implements RandomAccess {
    public final AbstractList source;
    public final int offset;
    public final int size;

    public RangeList(AbstractList source, int fromIndex, int toIndex) {
        super();
        this.source = source;
        this.offset = fromIndex;
        // The indexes are checked against the source size before the size is derived. For example,
        // fromIndex 2 and toIndex 5 give offset 2 and size 3.
        CoroutineLauncher.checkRangeIndexes(fromIndex, toIndex, source.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int currentSize = this.size;
        // Bounds are checked against this slice's own size, not the source's, so index 3 fails on
        // a size-3 slice even when the source has more items.
        if (index >= 0 && index < currentSize) {
            return this.source.get(this.offset + index);
        }
        throw new IndexOutOfBoundsException(StringFormatter.format(index, currentSize, "index: ", ", size: "));
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        int currentSize = this.size;
        CoroutineLauncher.checkRangeIndexes(fromIndex, toIndex, currentSize);
        // A nested slice points at the original source, not at this view. A view with offset 2
        // asked for subList(1, 3) covers source 3..5, so views never chain.
        return new RangeList(this.source, fromIndex + this.offset, this.offset + toIndex);
    }
}
