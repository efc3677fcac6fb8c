/*
 * Is a suspend function whose behaviour is picked by labels. With 0, it wraps block in an
 * immediate transaction and asks the change tracker to sync before and refresh after, but only
 * when the connection is outside a transaction. With any other label, it runs block under the
 * current dispatcher with an ActionKey and a thread-local element, then resumes the stored
 * continuation with the result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

class MutexCollector(
    private val labels: Int,
    private val database: DatabaseHost,
    private val continuation: Continuation<Any?>?,
    private val block: Any,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        return when (this.labels) {
            0 -> {
                // Sync before an outermost transaction and refresh after it
                val connection = value as TransactionConnection
                val mode = TransactionMode.IMMEDIATE
                if (!connection.isInTransaction()) {
                    database.changeTracker().backend.sync()
                }
                val result = connection.withTransaction(mode, ScopedCollector(0, block as suspend () -> Any?))
                if (!connection.isInTransaction()) {
                    database.changeTracker().refresh()
                }
                result
            }
            else -> {
                // Run the block on the current dispatcher with an ActionKey in its context, then resume the waiter
                val interceptor = (value as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val transactionContext = interceptor + ActionKey(interceptor)
                val context = transactionContext + database.contextThreadLocal.asContextElement(transactionContext)
                val result = withContext(context, block as ScopedCollector)
                // The result goes to the waiting continuation; this call itself returns only Unit.
                continuation!!.resume(result)
                Unit
            }
        }
    }
}
