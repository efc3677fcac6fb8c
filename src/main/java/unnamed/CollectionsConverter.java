package unnamed;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Static builder of read-only sets. */
public final class CollectionsConverter {
    private CollectionsConverter() {
    }

    public static Set setOf(Object[] items) { return SetsKt.setOf(items); }

    public static java.util.Collection asCollection(Object[] items) { return kotlin.collections.CollectionsKt.asCollection(items); }
    // ListBuilder.build() marks the builder read-only and returns the builder itself.
    public static kotlin.collections.builders.ListBuilder build(kotlin.collections.builders.ListBuilder builder) { return (kotlin.collections.builders.ListBuilder) builder.build(); }
}
