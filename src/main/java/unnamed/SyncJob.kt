/*
 * Runs one two-way cloud sync for an account and returns counts of what it received. It stores the
 * account id in the data store, and clears local sync state through the database when that id
 * differs from the stored one. It then pushes locally collected changes in batches of 180 as
 * authenticated POSTs. Next it pulls pages with a cursor until the server reports no more, merging
 * each change through the sync manager. The cursor is saved after every page, and a final database
 * task and a stored timestamp end the run.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import androidx.room.util.performSuspending
import com.kh.browser.data.BrowserDatabase
import kotlinx.coroutines.flow.first
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.UUID
import unnamed.HistoryPruneOrBullet as LimitTask
import unnamed.QueryDispatcher as ConnectionTask

suspend fun syncWithCloud(
    syncApi: BrowserSyncManager,
    baseUrl: String,
    accessToken: String,
    accountId: String,
    deviceId: String,
): CloudSyncResult {
    // A blank account id fails with IllegalArgumentException before any state or network is
    // touched.
    require(!accountId.isBlank()) { "账号标识无效，请重新登录" }

    var receivedBookmarks = 0
    var receivedHistory = 0
    var lastSyncAt = 0L
    val database: BrowserDatabase = syncApi.database
    val settings = syncApi.endpoints
    var settingsChanged = false
    val previousAccountId: String = settings.accountIdFlow.first()
    // A different account was synced before: its local sync state is cleared after storing the new id.
    val accountChanged = !previousAccountId.isBlank() && previousAccountId != accountId
    // The previous id was read first, so the comparison above sees the old value and not this one.
    settings.context.browserDataStore().edit { it[SyncPreferenceKeys.ACCOUNT_ID] = accountId }
    if (accountChanged) {
        performSuspending(database.syncManager().dispatcher, false, true, ConnectionTask(16))
    }

    // A base ending in "/" or "//" still yields paths joined by a single slash.
    val normalizedBaseUrl = baseUrl.trimEnd('/')
    val collectedDeltas = syncApi.collectEntries(deviceId)
    // Example: 400 collected changes give batches of 180, 180 and 40, so three POSTs, each with
    // its own random idempotency key.
    collectedDeltas.chunked(180).forEach { pendingChanges ->
        if (pendingChanges.isEmpty()) return@forEach
        val pushBody = JsonObject().apply {
            put(UUID.randomUUID().toString(), "idempotencyKey")
            put(JsonArray(pendingChanges.map { change ->
                JsonObject().apply {
                    put(change.id, "entityId")
                    put(change.type, "entityType")
                    put(change.clientInstanceId, "deviceId")
                    put(change.createdAt, "revision")
                    put(change.updatedAt, "updatedAt")
                    putBoolean("deleted", change.deleted)
                    put(change.payloadHash, "payloadHash")
                    put(change.payload, "payload")
                }
            }), "changes")
        }
        val pushRequest = Request.Builder().apply {
            url("$normalizedBaseUrl/v1/sync/push")
            addHeader("Authorization", "Bearer $accessToken")
            method("POST", pushBody.toString().toRequestBody(BrowserSyncManager.JSON_MEDIA_TYPE))
        }.build()
        syncApi.requestJson(pushRequest)
    }

    // A blank stored cursor, or the last account's, starts the pull from "0".
    var cursor = if (accountChanged) "0" else settings.cursorFlow.first().ifBlank { "0" }
    var hasMore = true
    var pulledPages = 0
    while (hasMore) {
        pulledPages++
        if (pulledPages > 100) error("同步数据过多，请稍后重试")
        val pullUrl = "$normalizedBaseUrl/v1/sync/pull".toHttpUrl().newBuilder()
            .addQueryParameter("cursor", cursor)
            .build()
        val pullRequest = Request.Builder().apply {
            url(pullUrl)
            addHeader("Authorization", "Bearer $accessToken")
            method("GET", null)
        }.build()
        val pullResponse = syncApi.requestJson(pullRequest)

        val changesArray: JsonArray = pullResponse.optJsonArray("changes") ?: JsonArray()
        // A response without a cursor keeps the current one, and one without hasMore ends the loop
        // after this page.
        cursor = pullResponse.optString("cursor", cursor)
        hasMore = pullResponse.optBoolean("hasMore", false)

        // Items that are not JSON objects are skipped; each object becomes a ChangeRecord from the
        // same fields the push sends.
        val entries = (0 until changesArray.items.size).mapNotNull { i ->
            changesArray.optJsonObject(i)?.let { entry ->
                ChangeRecord(
                    entry.getString("entityId"),
                    entry.getString("entityType"),
                    entry.getString("deviceId"),
                    entry.getLong("revision"),
                    entry.getLong("updatedAt"),
                    entry.optBoolean("deleted", false),
                    entry.getString("payloadHash"),
                    entry.getString("payload"),
                )
            }
        }

        // Each merge result is tallied: a bookmark or history result adds one to its count, a
        // settings result marks settings as changed, and NONE is ignored.
        entries.forEach { entry ->
            when (syncApi.mergeEntry(entry)) {
                HistoryAction.NONE -> Unit
                HistoryAction.BOOKMARK -> receivedBookmarks++
                HistoryAction.HISTORY -> receivedHistory++
                HistoryAction.SETTINGS -> settingsChanged = true
            }
        }

        // Saving after every page lets a later run for the same account resume from the last
        // merged page.
        settings.context.browserDataStore().edit { it[SyncPreferenceKeys.CURSOR] = cursor }
    }
    // Runs only after all pages are merged, with the same write-in-transaction flags as the clear
    // above.
    performSuspending(database.syncManager().dispatcher, false, true, LimitTask(1000, 0))
    lastSyncAt = System.currentTimeMillis()
    settings.context.browserDataStore().edit { it[SyncPreferenceKeys.LAST_SYNC_AT] = lastSyncAt }
    return CloudSyncResult(
        receivedBookmarks,
        receivedHistory,
        lastSyncAt,
        settingsChanged,
    )
}
