package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shared default values. */
public final class AppDefaults {
    private AppDefaults() {
    }

    // The shared read-only empty list.
    public static final List EMPTY = CollectionsKt.emptyList();

    public static final List EMPTY_LIST = CollectionsKt.emptyList();
}
