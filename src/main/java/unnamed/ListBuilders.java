package unnamed;

import kotlin.collections.builders.ListBuilder;

/** Static helpers around Kotlin's ListBuilder (buildList). */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static ListBuilder createListBuilder() { return new ListBuilder(); }

    // build() marks the same list read-only and returns it.
    public static ListBuilder toImmutable(ListBuilder builder) { builder.build(); return builder; }

    // A read-only list of one element, as Kotlin's listOf(element).
    public static java.util.List listOf(Object element) { return kotlin.collections.CollectionsKt.listOf(element); }
}
