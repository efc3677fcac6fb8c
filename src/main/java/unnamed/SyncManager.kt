/*
 * Wraps a Room database with suspend read and write calls for agent conversations and runs,
 * bookmarks, history and other records. Every call hands a task object, or for recent history an
 * inline SQL block, to performSuspending. Reads pass read-only with no transaction, and writes
 * pass writable inside a transaction, so each call is its own transaction and the multi-step
 * companion helpers are not atomic as a whole. Write tasks that take this manager receive it along
 * with the entity. Query results come back untyped and are cast to the expected type.
 */
package unnamed

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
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

class SyncManager(val dispatcher: RoomDatabase) {

    /**
     * Insert adapters are built from the integer codes 2 through 8; the upsert adapters below pair
     * an insert adapter and an update adapter for codes 0 and 1.
     */
    val insertAdapter2 = SyncInsertAdapter(2)
    val insertAdapter3 = SyncInsertAdapter(3)
    val insertAdapter4 = SyncInsertAdapter(4)
    val insertAdapter5 = SyncInsertAdapter(5)
    val insertAdapter6 = SyncInsertAdapter(6)
    val insertAdapter7 = SyncInsertAdapter(7)
    val insertAdapter8 = SyncInsertAdapter(8)
    val upsertAdapter0 = EntityUpsertAdapter(SyncInsertAdapter(0), SyncUpdateAdapter(0))
    val upsertAdapter1 = EntityUpsertAdapter(SyncInsertAdapter(1), SyncUpdateAdapter(1))

    // Callers name the database the calls run on db or database; it is the dispatcher.
    val db: RoomDatabase get() = dispatcher
    val database: RoomDatabase get() = dispatcher

    // The agent store (TabSessionManager, PruneTabsJob): conversations and runs, newest first.
    @Suppress("UNCHECKED_CAST")
    suspend fun getConversations(): List<AgentConversation> =
        performSuspending(dispatcher, true, false, DaoTask(5)) as List<AgentConversation>

    @Suppress("UNCHECKED_CAST")
    suspend fun getRuns(): List<AgentRunEntity> =
        performSuspending(dispatcher, true, false, DaoTask(3)) as List<AgentRunEntity>

    suspend fun insertConversation(conversation: AgentConversation) {
        performSuspending(dispatcher, false, true, DaoEntityTask(1, this, conversation))
    }

    // The conversation's messages and runs go with it (ON DELETE CASCADE).
    suspend fun deleteConversation(id: String) {
        performSuspending(dispatcher, false, true, KeyQueryTask(id, 13))
    }

    suspend fun upsertRun(run: AgentRunEntity) {
        performSuspending(dispatcher, false, true, DaoEntityTask(7, this, run))
    }

    // Bookmarks and history as the cloud sync (BrowserSyncManager) reads and merges them.
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllBookmarks(): List<BookmarkEntity> =
        performSuspending(dispatcher, true, false, QueryDispatcher(17)) as List<BookmarkEntity>

    /**
     * The nullable cast lets a missing row return null; a result of another type throws
     * ClassCastException.
     */
    suspend fun findBookmarkById(id: String): BookmarkEntity? =
        performSuspending(dispatcher, true, false, KeyQueryTask(id, 2)) as BookmarkEntity?

    suspend fun findBookmarkByUrl(url: String): BookmarkEntity? = dispatchOn(url) as BookmarkEntity?

    suspend fun upsertBookmark(bookmark: BookmarkEntity) = submitTicket(bookmark)

    // Newest visits first, at most limit rows.
    suspend fun getRecentHistory(limit: Int): List<Account> =
        performSuspending(dispatcher, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT id, url, title, visitedAt FROM history ORDER BY visitedAt DESC LIMIT ?").use { statement ->
                statement.bindLong(1, limit.toLong())
                val rows = ArrayList<Account>()
                while (statement.step()) {
                    // Columns are read by position, in the SELECT's order: id, url, title,
                    // visitedAt.
                    rows.add(Account(statement.getText(0), statement.getText(1), statement.getText(2), statement.getLong(3)))
                }
                rows
            }
        }

    suspend fun findHistoryByUrl(url: String): Account? =
        performSuspending(dispatcher, true, false, KeyQueryTask(url, 6)) as Account?

    suspend fun deleteHistoryByUrl(url: String) {
        performSuspending(dispatcher, false, true, KeyQueryTask(url, 3))
    }

    suspend fun insertHistory(entry: Account) {
        performSuspending(dispatcher, false, true, DaoEntityTask(0, this, entry))
    }

    suspend fun submitTicket(bookmark: BookmarkEntity) {
        performSuspending(dispatcher, false, true, DaoEntityTask(2, this, bookmark))
    }

    suspend fun dispatchOn(key: String): Any? = performSuspending(dispatcher, true, false, KeyQueryTask(key, 4))

    companion object {
        suspend fun postTimedEvent(
            syncManager: SyncManager,
            key: String,
        ) {
            // The current time is taken when the call is made and passed along with the key.
            performSuspending(syncManager.dispatcher, false, true, TimestampTask(System.currentTimeMillis(), key, 2))
        }

        suspend fun filterUnsynced(
            syncManager: SyncManager,
            entities: List<SyncEntity>,
        ) {
            // A first write task runs on its own, and then the entities that are not in private
            // mode are written in a second transaction; for example, three entities with one in
            // private mode pass two.
            performSuspending(syncManager.dispatcher, false, true, DaoTask(6))
            val unsynced = entities.filter { !it.privateMode }
            performSuspending(syncManager.dispatcher, false, true, DaoListTask(0, syncManager, unsynced))
        }

        suspend fun refreshToken(
            syncManager: SyncManager,
            account: Account,
        ) {
            // The timestamp is one minute before the visit, so visitedAt 120000 gives 60000; the
            // three writes follow in order, each in its own transaction.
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
            detail: String?,
            flag: Boolean = false,
        ) {
            // The time is taken once, so the record carries the time of the call next to the given
            // start and end times; flag defaults to false.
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
