package unnamed

import kotlinx.coroutines.CancellableContinuation

/**
 * Lets the blocking favicon fetch ask between steps whether its coroutine is still active.
 */
class CancelCheck(private val continuation: CancellableContinuation<*>) {
    fun isActive(): Boolean = continuation.isActive
}
