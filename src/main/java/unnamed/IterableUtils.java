package unnamed;

import kotlin.collections.CollectionsKt;

/** Static helpers on iterables, delegating to the Kotlin stdlib. */
public final class IterableUtils {
    private IterableUtils() {
    }

    // The size of a collection, else 10 as a capacity guess.
    public static int sizeOrDefault(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }

    public static int collectionSize(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
}
