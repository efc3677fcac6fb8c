package unnamed;

import kotlin.ResultKt;

/**
 * Static helpers for coroutine resume results; each delegates to the Kotlin runtime.
 */
public final class ResultChecks {
    private ResultChecks() {
    }

    // Rethrows the exception of a failed Result; any other value passes.
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
