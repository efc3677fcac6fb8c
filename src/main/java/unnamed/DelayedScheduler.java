/*
 * Contract for resuming a coroutine after a delay, plus a default that runs a Runnable on timeout
 * through kotlinx's shared DefaultExecutor.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.DisposableHandle;

public interface DelayedScheduler {
    void schedule(long j, CancellableContinuation cancellableContinuation);

    /**
     * The returned handle can be disposed to cancel the pending timeout before it fires.
     */
    default DisposableHandle scheduleDelayed(long j, Runnable runnable, CoroutineContext cancellationHandler) {
        return DefaultExecutor.INSTANCE.invokeOnTimeout(j, runnable, cancellationHandler);
    }
}
