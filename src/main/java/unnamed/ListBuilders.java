package unnamed;

import kotlin.collections.builders.ListBuilder;

/** Static helpers around Kotlin's ListBuilder (buildList). */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static ListBuilder createListBuilder() { return new ListBuilder(); }

    // build() marks the same list read-only and returns it.
    public static ListBuilder toImmutable(ListBuilder builder) { builder.build(); return builder; }
}
