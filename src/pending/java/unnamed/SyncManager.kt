package unnamed

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import unnamed.BookmarkEditCallback as DaoEntityTask
import unnamed.BrowserDatabaseQuery as DaoTask
import unnamed.BrowserEntityInsertAdapter as SyncInsertAdapter
import unnamed.DatabaseQueryTask as KeyQueryTask
import unnamed.DownloadStateUpdate as RecordTask
import unnamed.EntityUpdateAdapter as SyncUpdateAdapter
import unnamed.HistoryEntity as Account
import unnamed.HistoryPruneOrBullet as LimitTask
import unnamed.TabEntity as SyncEntity
import unnamed.TabFunction as DaoListTask

/**
 * Every call runs through Room's performSuspending. Writes pass (false, true), meaning not
 * read-only and inside a transaction.
 */
class SyncManager(val dispatcher: RoomDatabase) {

    val insertAdapter2 = SyncInsertAdapter(2)
    val insertAdapter3 = SyncInsertAdapter(3)
    val insertAdapter4 = SyncInsertAdapter(4)
    val insertAdapter5 = SyncInsertAdapter(5)
    val insertAdapter6 = SyncInsertAdapter(6)
    val insertAdapter7 = SyncInsertAdapter(7)
    val insertAdapter8 = SyncInsertAdapter(8)
    val upsertAdapter0 = EntityUpsertAdapter(SyncInsertAdapter(0), SyncUpdateAdapter(0))
    val upsertAdapter1 = EntityUpsertAdapter(SyncInsertAdapter(1), SyncUpdateAdapter(1))

    suspend fun submitTicket(bookmark: BookmarkEntity) {
        performSuspending(dispatcher, false, true, DaoEntityTask(2, this, bookmark))
    }

    /**
     * Read-only query, run without a transaction.
     */
    suspend fun dispatchOn(key: String): Any? = performSuspending(dispatcher, true, false, KeyQueryTask(key, 4))

    companion object {
        suspend fun postTimedEvent(
            syncManager: SyncManager,
            key: String,
        ) {
            performSuspending(syncManager.dispatcher, false, true, TimestampTask(System.currentTimeMillis(), key, 2))
        }

        suspend fun filterUnsynced(
            syncManager: SyncManager,
            entities: List<SyncEntity>,
        ) {
            // This and the insert below are two separate transactions. If the insert fails, the
            // first step stays applied.
            performSuspending(syncManager.dispatcher, false, true, DaoTask(6))
            // Deleted entities are dropped and never inserted.
            val unsynced = entities.filter { !it.privateMode }
            performSuspending(syncManager.dispatcher, false, true, DaoListTask(0, syncManager, unsynced))
        }

        suspend fun refreshToken(
            syncManager: SyncManager,
            account: Account,
        ) {
            // Stores the timestamp one minute earlier, so 1_000_000 becomes 940_000. Each of the
            // three calls commits on its own.
            performSuspending(syncManager.dispatcher, false, true, TimestampTask(account.url, account.visitedAt - 60_000L))
            performSuspending(syncManager.dispatcher, false, true, DaoEntityTask(0, syncManager, account))
            performSuspending(syncManager.dispatcher, false, true, LimitTask(2000, 0))
        }

        suspend fun logEvent(
            syncManager: SyncManager,
            id: String,
            title: String,
            startTime: Long,
            endTime: Long,
            detail: String,
            flag: Boolean = false,
        ) {
            val currentTimeMillis = System.currentTimeMillis()
            performSuspending(
                syncManager.dispatcher,
                false,
                true,
                RecordTask(title, startTime, endTime, detail, currentTimeMillis, flag, id),
            )
        }
    }
}
