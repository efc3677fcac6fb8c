/*
 * Runs a stored suspend block, chosen by labels: either directly, or only after the caller's
 * coroutine context proves it holds an ActionKey.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ScopedCollector(private val labels: Int, private val builder: suspend () -> Any?) : suspend (Any?) -> Any? {

    // 0: run the block directly; otherwise the caller's context must carry an ActionKey
    override suspend fun invoke(value: Any?): Any? {
        return when (this.labels) {
            0 -> builder()
            else -> {
                val transElem: ActionKey? = (value as CoroutineScope).coroutineContext[ActionKey]
                // A missing ActionKey throws before the block starts, so the block never runs
                // outside that context.
                when (transElem) {
                    null -> throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
                    else -> builder()
                }
            }
        }
    }
}
