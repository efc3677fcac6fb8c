package unnamed;

import kotlin.collections.CollectionsKt;

/** Static collection helpers; each delegates to the Kotlin library. */
public final class CollectionUtils4 {
    private CollectionUtils4() {
    }

    // Initial capacity for a list mapped from items: their size, or 10 when unknown.
    public static int capacityOf(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }

    public static int sizeOrDefault(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }

    public static int sizeHint(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
    public static int capacityFor(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
    public static int estimateSize(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
}
