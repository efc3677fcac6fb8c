package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Static array helpers; each delegates to the Kotlin library. */
public final class ArraysHelper {
    private ArraysHelper() {
    }

    public static <T> List<T> asList(T[] array) { return ArraysKt.asList(array); }
}
