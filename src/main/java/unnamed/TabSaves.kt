package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Each save is a delete and an insert in two transactions; one save at a time keeps a later list
// from mixing with an earlier one (a closed tab would otherwise come back).
private val tabSaveLock = Mutex()

suspend fun saveTabRows(dao: SyncManager, rows: List<TabEntity>) {
    tabSaveLock.withLock { SyncManager.filterUnsynced(dao, rows) }
}
