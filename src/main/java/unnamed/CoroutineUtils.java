/*
 * Static helpers that forward to the Kotlin library: closing a resource and launching a coroutine
 * in a scope with the default start.
 */
package unnamed;

import java.io.Closeable;

public final class CoroutineUtils {
    /**
     * When cause is non-null, an exception from close is added to cause as suppressed instead of
     * replacing it.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }

    // Mask bit 1: no context given (EmptyCoroutineContext).
    public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block, int mask) { return kotlinx.coroutines.BuildersKt.launch(scope, (mask & 1) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context, kotlinx.coroutines.CoroutineStart.DEFAULT, block); }
}
