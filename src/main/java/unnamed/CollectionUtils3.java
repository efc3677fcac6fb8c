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

    @SafeVarargs
    public static <T> Set<T> setOf(T... items) { return SetsKt.setOf(items); }

    // Bytes as one string, each through transform (mask 30: no prefix, postfix or limit).
    // Joins the bytes, each through transform; mask is Kotlin's default mask (prefix, postfix, limit and truncated left at their defaults).
    public static String joinToString(byte[] bytes, CharSequence separator, kotlin.jvm.functions.Function1 transform, int mask) { return kotlin.collections.ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform); }

    public static String toHex(byte[] bytes, CharSequence separator, kotlin.jvm.functions.Function1 transform, int mask) { return kotlin.collections.ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform); }
}
