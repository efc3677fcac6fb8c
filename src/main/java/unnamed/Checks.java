package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Static checks the handlers call; each delegates to the Kotlin library. */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) { return Intrinsics.areEqual(first, second); }

    // A lateinit value read before it was set.
    public static void throwUninitialized(String name) { Intrinsics.throwUninitializedPropertyAccessException(name); }

    // Closes, adding a close failure to cause when there is one (Kotlin's use {}).
    public static void closeFinally(AutoCloseable closeable, Throwable cause) { kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause); }
}
