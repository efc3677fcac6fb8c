package unnamed;

import kotlin.collections.CollectionsKt;

/** Static collection helper: the size to preallocate for a copy. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static int sizeOrDefault(Iterable items) { return CollectionsKt.collectionSizeOrDefault(items, 10); }
}
