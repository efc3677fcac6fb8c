package unnamed

import androidx.room.util.performSuspending
import com.kh.browser.MainActivity

// Database steps of the library sheet's edits (SuspendTask2 cases 3, 5 and 6); they run on
// Dispatchers.IO.

/** kind 0 saves a renamed bookmark (insert or replace by id); kind 1 deletes it, keeping a tombstone for sync. */
suspend fun updateBookmarkRecord(activity: MainActivity, bookmark: BookmarkEntity, kind: Int) {
    val syncManager = activity.database.syncManager()
    if (kind == 0) {
        syncManager.submitTicket(bookmark)
    } else {
        SyncManager.postTimedEvent(syncManager, bookmark.id)
    }
}

/** Deletes one history visit by its id. */
suspend fun deleteHistoryEntry(activity: MainActivity, entry: HistoryEntity) {
    val syncManager = activity.database.syncManager()
    performSuspending(syncManager.dispatcher, false, true, DatabaseQueryTask(entry.id, 12))
}
