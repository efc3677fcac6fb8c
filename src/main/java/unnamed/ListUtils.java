package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List helpers the callers reach under one name; each delegates to Kotlin's stdlib.
 */
public final class ListUtils {
    private ListUtils() {
    }

    // The element at index, or null when index is outside the list.
    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static List listOf(Object[] items) { return CollectionsKt.listOf(items); }

    public static List listOf(Object item) { return CollectionsKt.listOf(item); }
}
