package unnamed

import android.content.Context
import androidx.room.util.performSuspending
import com.kh.browser.MainActivity
import kotlinx.coroutines.flow.first

/** A saved tab as the start reopens it; referrer is the opener's tab id (the tabs table keeps none). */
class RestoredTab(val url: String, val title: String, val referrer: String?, val active: Boolean)

/** What the start reads from disk: the saved tabs, every setting, the signed-in account and the icon keys in use. */
class RestoredSession(
    val tabs: List<RestoredTab>,
    val settings: BrowserSettingsSnapshot,
    val accountSession: AccountSession?,
    val extraKeys: List<String>,
)

/**
 * Reads back the session persistTabs saved (tabs table, by position), the settings store and the
 * account. immediateCleanup (a safe start after an interrupted restore) first drops the saved tabs,
 * so the pages that may have stopped the last start are not opened again.
 */
suspend fun MainActivity.cleanupAndLoadSession(context: Context, immediateCleanup: Boolean): RestoredSession {
    val dao = getDatabase().browserDao()
    if (immediateCleanup) {
        performSuspending(dao.dispatcher, false, true, BrowserDatabaseQuery(6))
    }
    @Suppress("UNCHECKED_CAST")
    val rows = performSuspending(dao.dispatcher, true, false, BrowserDatabaseQuery(0)) as List<TabEntity>
    val settings = SettingsReader.snapshotOf(BrowserDataStoreHolder.getBrowserDataStore(context).data.first())
    // Bookmarks keep their site icons through the cache pruning that follows the restore.
    val bookmarks: List<BookmarkEntity> = dao.getAllBookmarks()
    val bookmarkUrls = bookmarks.filter { !it.deleted }.map { it.url }
    return RestoredSession(
        rows.map { RestoredTab(it.url, it.title, null, it.selected) },
        settings,
        AccountSessionStore(context).loadSession(),
        bookmarkUrls,
    )
}
