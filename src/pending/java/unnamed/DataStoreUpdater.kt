/*
 * Is a suspend function whose behaviour is picked by labels. With 0, it reads the store's current
 * state on the store's scope and emits the value, stops on a final state or rethrows a read error.
 * It then forwards the store's later updates, filtered by the given operators. With any other
 * label, it compares per-table observer counts with the active trigger flags and applies
 * ADD/REMOVE operations in one immediate transaction. It skips that work when the connection is
 * already inside a transaction.
 */
package unnamed

import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

class DataStoreUpdater(private val labels: Int, private val target: Any) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        when (this.labels) {
            0 -> {
                // Emit the current value, then keep forwarding later updates
                val store = target as StoreEngine
                val collector = value as FlowCollector<Any?>
                // The state is read inside the store's own scope context before anything is
                // emitted, so the first value matches the store's current state.
                val state: StoreState = withContext(store.scope.coroutineContext, StoreTask(store, null, 1))
                when (state) {
                    is DataState -> collector.emit(state.value)
                    is UninitializedState ->
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is ReadFailureState -> throw state.error
                    is FinalState -> return
                    is PendingState ->
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
                val updates =
                    store.updates.downstream
                        .onStart(StoreStartAction(store, null, 0))
                        .takeWhile(UpdateFilter())
                        .dropWhile(StateComparison(state, null, 2))
                collector.emitAll(FlowWrapper(15, updates).onCompletion(StoreCompletionAction(store, null)))
            }
            else -> {
                // Outside a transaction: work out which tables changed and apply the operations
                val connection = value as TransactionConnection
                // Nested calls return at once; only a caller outside a transaction computes and
                // applies table operations.
                if (connection.isInTransaction()) {
                    return
                }
                val sync = target as TableObserverSync
                val coordinator = sync.coordinator
                val syncLock = coordinator.syncLock
                // syncLock covers the whole sync, including the transaction. stateLock is held
                // only while the operations are computed, so observer counts can change while the
                // transaction runs.
                syncLock.lock()
                try {
                    coordinator.syncing = true
                    val operations =
                        coordinator.stateLock.withLock {
                            if (coordinator.needsSync) {
                                // needsSync is cleared under stateLock, so a later caller does no
                                // work unless something sets it again.
                                coordinator.needsSync = false
                                val count = coordinator.observerCounts.size
                                val result = arrayOfNulls<TableOperation>(count)
                                var changed = false
                                for (index in 0 until count) {
                                    val observed = coordinator.observerCounts[index] > 0L
                                    val active = coordinator.triggerStates
                                    // Example: observerCounts [2, 0, 1] with triggerStates [false,
                                    // true, true] gives [ADD, REMOVE, NO_OP], and triggerStates
                                    // becomes [true, false, true]. If every entry already matches,
                                    // the result is null and no transaction is opened.
                                    val operation =
                                        if (observed != active[index]) {
                                            active[index] = observed
                                            changed = true
                                            if (observed) TableOperation.ADD else TableOperation.REMOVE
                                        } else {
                                            TableOperation.NO_OP
                                        }
                                    result[index] = operation
                                }
                                if (changed) result else null
                            } else {
                                null
                            }
                        }
                    try {
                        if (operations != null && operations.isNotEmpty()) {
                            connection.withTransaction(
                                TransactionMode.IMMEDIATE,
                                TableOperationTask(operations, sync, connection, null),
                            )
                        }
                    } finally {
                        // syncing is reset in finally, so it is cleared even when the transaction
                        // throws.
                        coordinator.syncing = false
                    }
                } finally {
                    syncLock.unlock()
                }
            }
        }
    }
}
