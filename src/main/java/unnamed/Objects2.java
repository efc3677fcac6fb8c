/*
 * Never-instantiated static helpers: three equality checks that all give Kotlin's == answer, and a
 * thrower for a property read before being set.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null-safe equality under another holder name.
 */
public final class Objects2 {
    private Objects2() {
    }

    /**
     * Both null gives true, one null gives false, otherwise first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) { return Intrinsics.areEqual(first, second); }

    public static boolean equals(Object first, Object second) { return Intrinsics.areEqual(first, second); }

    public static void throwUninitialized(String name) { Intrinsics.throwUninitializedPropertyAccessException(name); }
}
