package unnamed;

import kotlin.collections.CollectionsKt;

/** Static collection helpers; each delegates to the Kotlin library. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    // A running index passed Integer.MAX_VALUE.
    public static void throwIndexOverflow() { CollectionsKt.throwIndexOverflow(); }
    public static java.util.List listOf(Object[] items) { return kotlin.collections.CollectionsKt.listOf(items); }
}
