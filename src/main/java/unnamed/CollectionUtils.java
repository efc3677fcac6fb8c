/*
 * Static wrappers over Kotlin's collection functions, so Java callers reach them as
 * CollectionUtils.x; some take their arguments in swapped order.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Static collection helpers, each delegating to the Kotlin stdlib. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Removes every element the predicate accepts, in place; returns true when at least one was
     * removed.
     */
    public static boolean removeAll(List list, Function1 predicate) { return CollectionsKt.removeAll(list, predicate); }
    /**
     * Duplicates are dropped and first-seen order is kept, so [b, a, b] gives {b, a}.
     */
    public static Set toSet(Iterable items) { return CollectionsKt.toSet(items); }

    /**
     * The index comes first; an index outside the list gives null instead of throwing, e.g. index
     * 3 of a three-item list.
     */
    public static Object getOrNull(int index, List list) { return CollectionsKt.getOrNull(list, index); }

    // mask bits 2, 4 and 32 mark prefix, postfix and transform left at their default (as in Kotlin's joinToString).
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) { return CollectionsKt.joinToString(items, separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform); }

    public static boolean contains(Iterable items, Object element) { return CollectionsKt.contains(items, element); }
    public static List sortedWith(Iterable items, java.util.Comparator comparator) { return CollectionsKt.sortedWith(items, comparator); }
    public static List toList(Iterable items) { return CollectionsKt.toList(items); }
    public static List sorted(Iterable items) { return CollectionsKt.sorted(items); }
    // buildList: rows are added, then CollectionUtils.toList copies them out.
    public static List newBuilder() { return CollectionsKt.createListBuilder(); }
    /**
     * n comes first; drop(2, [a, b, c]) gives [c], an n past the end gives an empty list and a
     * negative n throws.
     */
    public static List drop(int n, Iterable items) { return CollectionsKt.drop(items, n); }

    /**
     * Splits into lists of size items with a shorter last one: five items with size 2 give 2, 2
     * and 1; size must be positive.
     */
    public static List chunked(Iterable items, int size) { return CollectionsKt.chunked(items, size); }

    public static Set toMutableSet(Iterable items) { return CollectionsKt.toMutableSet(items); }

    /**
     * The input stays unchanged; the result is a new mutable ArrayList with element appended.
     */
    public static java.util.ArrayList plus(Collection items, Object element) { return new java.util.ArrayList(CollectionsKt.plus(items, element)); }

    // The items in natural order, as a new list.
    public static java.util.List sortedItems(Iterable items) { return kotlin.collections.CollectionsKt.sorted(items); }

    public static java.util.List asList(Iterable items) { return kotlin.collections.CollectionsKt.toList(items); }
    public static java.util.Set distinct(java.util.Set items) { return kotlin.collections.CollectionsKt.toSet(items); }
}
