package unnamed;

import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** Static builders of read-only sets and lists. */
public final class CollectionUtils3 {
    private CollectionUtils3() {
    }

    @SafeVarargs
    public static <T> Set<T> toSet(T... items) { return SetsKt.setOf(items); }

    @SafeVarargs
    public static <T> List<T> asList(T... items) { return CollectionsKt.listOf(items); }
}
