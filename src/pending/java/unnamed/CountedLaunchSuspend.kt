/*
 * Takes the next value of a shared counter, launches a store coroutine in an open scope, and can
 * report the key with that value on the dispatcher's channel.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

internal suspend fun countedLaunchSuspend(
    dispatcher: ErrorHandler,
    key: Any?,
    count: IntHolder,
    coroutineContext: CoroutineScope2,
    done: Boolean,
): Any? {
    // The counter advances before the closed check, so a closed scope still uses up a number.
    count.value = (dispatcher.requestGate().state.counter as AtomicInteger).incrementAndGet()
    if (coroutineContext.closed.get()) {
        return ThrowHelper.throwIllegalStateMessage("This scope has already been closed.")
    }
    CoroutineLauncher.coroutineScope(coroutineContext.context, StoreCoroutine(coroutineContext, key, null))
    if (done) {
        // Report the key together with the sequence number taken above
        dispatcher.channel.send(ResultTuple(key, key?.hashCode() ?: 0, count.value))
    }
    return Unit
}
