package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Static array helpers; each delegates to the Kotlin runtime.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    // A fixed-size list view of the array, as Kotlin's listOf(vararg).
    public static List toList(Object[] array) { return ArraysKt.asList(array); }

    public static void throwIndexOverflow() { kotlin.collections.CollectionsKt.throwIndexOverflow(); }
}
