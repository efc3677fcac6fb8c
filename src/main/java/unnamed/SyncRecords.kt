@file:JvmName("SyncRecords")

package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import java.security.MessageDigest

// What the two sync clients (BrowserSyncManager, syncWithCloud) call on the settings store and the
// first commit's entities, under the names they use (the DAO calls are SyncManager's own members).

// The bookmarks table keeps the folder path (a JSON array of names) in its folderId column.
val BookmarkEntity.folderPath: String? get() = folderId

fun BookmarkEntity.copy(updatedAt: Long = this.updatedAt, deleted: Boolean = this.deleted): BookmarkEntity =
    BookmarkEntity(id, url, title, folderId, position, updatedAt, deleted)

val SyncedHistoryState.id: String get() = entityId

fun SyncedHistoryState.copy(visitedAt: Long = this.visitedAt, deleted: Boolean = this.deleted): SyncedHistoryState =
    SyncedHistoryState(entityId, url, title, visitedAt, visitCount, deleted)

val BrowserUrlNormalizationResult.url: String? get() = normalizedUrl

/** Visits of one page share a history sync id: the address as the URL bar normalizes it. */
fun normalizeHistoryUrl(url: String): String = UrlNormalizer.parseUrl(url).normalizedUrl ?: url

/** Lowercase SHA-256 hex of the text; the same text gives the same id on every device. */
fun stableHash(text: String): String =
    MessageDigest.getInstance("SHA-256")
        .digest(text.toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

/** A bookmark's sync id: the same address in the same folders is one bookmark on every device. */
fun bookmarkSyncId(url: String, folders: List<String>): String =
    "b-" + stableHash(normalizeHistoryUrl(url) + "\n" + folders.joinToString("/")).take(32)

object QuickAccessItems {
    /** An incoming quick-access list keeps the first item of each id. */
    fun sanitize(items: List<QuickAccessItem>): List<QuickAccessItem> = items.distinctBy { it.id }
}

fun Context.browserDataStore(): DataStore<Preferences> = BrowserDataStoreHolder.getBrowserDataStore(this)

object SyncPreferenceKeys {
    @JvmField val ACCOUNT_ID: Preferences.Key<String> = LifecycleScopes.storedIdKey
    @JvmField val CURSOR: Preferences.Key<String> = LifecycleScopes.countKey
    @JvmField val LAST_SYNC_AT: Preferences.Key<Long> = LifecycleScopes.sessionKey
}

// The settings writes a merge makes; each stores the incoming record's time as the local one, so the
// same record does not win again. A null value (not portable or not a valid address) keeps the local one.
suspend fun SettingsReader.saveHistorySyncState(json: String) {
    store.edit { it[LifecycleScopes.jsonKey] = json }
}

suspend fun SettingsReader.savePortableSettings(searchTemplate: String?, homePageUrl: String?, newTabPageUrl: String?, updatedAt: Long) {
    store.edit {
        if (searchTemplate != null) it[LifecycleScopes.linkKey] = searchTemplate
        if (homePageUrl != null) it[LifecycleScopes.hostKey] = homePageUrl
        if (newTabPageUrl != null) it[LifecycleScopes.secondaryHostKey] = newTabPageUrl
        it[LifecycleScopes.timestampKey] = updatedAt
    }
}

suspend fun SettingsReader.saveQuickAccess(items: List<QuickAccessItem>, updatedAt: Long) {
    store.edit {
        it[LifecycleScopes.ENCODED_LIST_KEY] = ListCodec.encode(items)
        it[LifecycleScopes.UPDATED_AT_KEY] = updatedAt
    }
}
