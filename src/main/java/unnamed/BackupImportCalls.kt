package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.kh.browser.MainActivity
import com.kh.browser.data.BrowserDatabase
import kotlin.coroutines.Continuation

// The names the backup import's write step (saveSettings) and the bookmark writers use for the
// settings store, the database and its bookmark rows.

object Launchers {
    // One edit of the store by one of the Java save blocks (PreferenceSaveContinuation, SettingsWriter ...).
    @Suppress("UNCHECKED_CAST")
    suspend fun update(store: DataStore<Preferences>, save: Function2<*, *, *>): Preferences =
        editPreferences(store, save as Function2<MutablePreferences, Continuation<Any?>, Any?>)
}

object Settings {
    fun dataStore(context: Context): DataStore<Preferences> = settingsDataStore(context)
}

fun MainActivity.appDatabase(): BrowserDatabase = getDatabase()

// The settings the activity reads its stored values through (SettingsReader: context and store).
fun MainActivity.preferences(): SettingsReader = settingsRepository

// The search template used when a backup has none: the first built-in engine's.
val MainActivity.defaultText: String get() = MainActivity.SEARCH_ENGINES[0].second

fun BrowserDatabase.bookmarkStore(): SyncManager = browserDao()

// Bookmark rows are written as an upsert (DaoEntityTask 2).
suspend fun SyncManager.insert(bookmark: BookmarkEntity) = submitTicket(bookmark)

// A bookmark row as the backup gives it: address, title, folder and place, stamped now.
fun BookmarkRecord(id: String, url: String, title: String, folderId: String?, position: Int): BookmarkEntity =
    BookmarkEntity(id, url, title, folderId, position, System.currentTimeMillis(), false)
