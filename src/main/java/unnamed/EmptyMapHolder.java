package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Holds the shared read-only empty map. */
public final class EmptyMapHolder {
    private EmptyMapHolder() {
    }

    public static final Map EMPTY = MapsKt.emptyMap();
}
