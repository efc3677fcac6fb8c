/*
 * Loads repository entries for a state inside an immediate transaction. It returns an empty set
 * when a transaction is already open or SQL fails.
 */
package unnamed

import android.database.SQLException

private class SuspendCallbackImpl(
    private val repository: FaviconRepository,
) {
    suspend fun loadForState(state: TabStateSource<TabId>): Set<*> = repository.loadEntries(state)

    suspend fun loadIfAllowed(predicate: ResourcePredicate): Set<*> {
        if (predicate.isInTransaction()) return emptySet<Any>()

        return try {
            predicate.withTransaction(TransactionMode.IMMEDIATE, this::loadForState)
        } catch (exception: SQLException) {
            emptySet<Any>()
        }
    }
}
