/*
 * Returns the list at a field offset, first swapping in a mutable copy when the stored one is
 * immutable.
 */
package unnamed;

public final class ObjectFieldUtils {

    public static RandomAccessList getOrCreateBuffer(long offset, Object obj) {
        RandomAccessList list = (RandomAccessList) UnsafeAccess.getObject(offset, obj);
        if (!((GrowableArray) list).isMutable) {
            GrowableArray growableArray = (GrowableArray) list;
            int size = growableArray.size;
            // Empty lists get capacity 10 and others get double their size: size 4 gives 8.
            RandomAccessList copy = growableArray.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeAccess.putObject(obj, offset, copy);
            return copy;
        }
        return list;
    }
}
