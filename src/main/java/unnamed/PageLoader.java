package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Static checks the find-in-page action calls; each delegates to the Kotlin library. */
public final class PageLoader {
    private PageLoader() {
    }

    public static boolean areEqual(Object first, Object second) { return Intrinsics.areEqual(first, second); }

    public static void throwUninitialized(String name) { Intrinsics.throwUninitializedPropertyAccessException(name); }
}
