/*
 * Two-way sync of bookmarks, recent history and two settings blobs with a remote endpoint.
 * runSyncTask calls collectEntries to turn local data into hashed ChangeRecords, posts them as one
 * JSON array, then passes each returned change to mergeEntry and counts those that report a
 * category. Every record is built by buildChangeRecord, and mergeEntry recomputes the SHA-256 of
 * the payload string and compares it with the record's hash. History deletions are tracked through
 * a JSON state blob kept in the settings reader: collectEntries reads it, derives tombstones for
 * URLs no longer present locally, and writes the new state before the request is sent.
 */
package unnamed

import com.kh.browser.data.BrowserDatabase
import java.io.IOException
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.BookmarkEntity as Bookmark
import unnamed.HistoryEntity as HistoryEntry

class BrowserSyncManager(val database: BrowserDatabase, val endpoints: SettingsReader) {
    // 同步复用共享的 OkHttp 客户端。
    val dispatcher = SharedClient.client.value

    /**
     * Runs on the IO dispatcher because the HTTP call blocks. Returns how many incoming changes
     * mergeEntry reported as something other than NONE. A failed request or a checksum failure in
     * mergeEntry throws out of this method, and changes merged before that point stay written.
     */
    suspend fun runSyncTask(endpoint: String, username: String, password: String, clientUuid: String): Int =
        withContext(Dispatchers.IO) {
            val outgoing = JsonArray()
            for (record in collectEntries(clientUuid)) {
                val item = JsonObject()
                item.put(record.id, "id")
                item.put(record.type, "type")
                item.put(record.clientInstanceId, "clientId")
                item.put(record.updatedAt, "updatedAt")
                item.putBoolean("deleted", record.deleted)
                item.put(record.payloadHash, "hash")
                item.put(record.payload, "payload")
                outgoing.put(item)
            }
            // Credentials go as HTTP Basic auth: Base64 of username:password encoded as UTF-8.
            val credential = Base64.getEncoder()
                .encodeToString("$username:$password".toByteArray(Charsets.UTF_8))
            val request = Request.Builder()
                .url(endpoint)
                .header("Authorization", "Basic $credential")
                .post(outgoing.toString().toRequestBody(JSON_MEDIA_TYPE))
                .build()
            // A response without a "changes" array leaves applied at zero; array entries that are
            // not objects are skipped.
            val incoming = requestJson(request).optJsonArray("changes")
            var applied = 0
            if (incoming != null) {
                for (index in 0 until incoming.length()) {
                    val item = incoming.optJsonObject(index) ?: continue
                    val updatedAt = item.optLong("updatedAt", 0L)
                    // The server's updatedAt fills both timestamp slots, so mergeEntry's
                    // comparisons against createdAt use it. Missing fields become empty strings, 0
                    // or false; an empty hash can never equal a 64-character digest, so such a
                    // change makes mergeEntry throw.
                    val record = ChangeRecord(
                        item.optString("id", ""),
                        item.optString("type", ""),
                        item.optString("clientId", ""),
                        updatedAt,
                        updatedAt,
                        item.optBoolean("deleted", false),
                        item.optString("hash", ""),
                        item.optString("payload", ""),
                    )
                    if (mergeEntry(record) != HistoryAction.NONE) {
                        applied++
                    }
                }
            }
            applied
        }

    /**
     * Builds the outgoing list in a fixed order: every bookmark row, one record per distinct
     * normalized history URL, history tombstones, then the two settings records. It also
     * overwrites the stored history sync state, so calling it without sending the result still
     * advances tombstone bookkeeping.
     */
    suspend fun collectEntries(clientUuid: String): List<ChangeRecord> {
        val dao = database.browserDao()
        val records = ArrayList<ChangeRecord>()
        for (bookmark in dao.getAllBookmarks()) {
            // mergeEntry recomputes the sync id from a URL match with bookmarkSyncId, so both
            // sides must pass it the same URL and folder list.
            val folders = bookmark.folderPath.parseJsonStringArray()
            val syncId = bookmarkSyncId(bookmark.url, folders)
            val json = JsonObject()
            json.put(bookmark.url, "url")
            json.put(bookmark.title, "title")
            json.put(JsonArray(folders), "folderPath")
            json.put(bookmark.position, "position")
            records.add(buildChangeRecord(syncId, "bookmark", clientUuid, bookmark.updatedAt, bookmark.deleted, json))
        }

        val storedState = endpoints.historySyncState.first()
        // If the stored blob fails to parse as a whole, the map is empty and this run produces no
        // tombstones. Single entries without a usable URL are dropped; titles are cut to 512
        // chars, and visitedAt and visitCount are raised to at least 1.
        val previous: Map<String, SyncedHistoryState> = runCatching {
            val stored = JsonObject(storedState)
            buildMap {
                for (key in stored.keys()) {
                    val item = stored.optJsonObject(key) ?: continue
                    val url = UrlNormalizer.normalize(item.optString("url", "")).url ?: continue
                    val title = item.optString("title", "").take(512)
                    val visitedAt = item.optLong("visitedAt", 0L).coerceAtLeast(1L)
                    val visitCount = item.optInt(1, "visitCount").coerceAtLeast(1)
                    val deleted = item.optBoolean("deleted", false)
                    put(key, SyncedHistoryState(key, url, title, visitedAt, visitCount, deleted))
                }
            }
        }.getOrElse { emptyMap() }

        val synced = LinkedHashMap<String, SyncedHistoryState>()
        // Only the 1000 most recent history rows are considered. A URL visited three times among
        // them yields one record with visitCount 3 and the title and time of its newest visit.
        val grouped = dao.getRecentHistory(1000).groupBy { normalizeHistoryUrl(it.url) }
        for (group in grouped.values) {
            val latest = group.maxBy { it.visitedAt }
            // The id is "h-" plus the first 32 characters of stableHash over the normalized URL,
            // so it depends only on that URL.
            val syncId = "h-" + stableHash(normalizeHistoryUrl(latest.url)).take(32)
            val state = SyncedHistoryState(
                syncId,
                normalizeHistoryUrl(latest.url),
                latest.title,
                latest.visitedAt,
                group.size,
                false,
            )
            synced[syncId] = state
            records.add(historyToSyncEntry(state, clientUuid))
        }

        // 本地已不存在的历史记录转为删除记录，只保留 30 天内的删除记录。
        val now = System.currentTimeMillis()
        // Example: a URL in the previous state that has dropped out of the recent 1000 rows gets
        // deleted=true and visitedAt=now, so it is kept and sent. On later runs it is already
        // deleted and keeps that time, so it is resent each run until it falls outside the 30-day
        // window and leaves the saved state.
        for (stored in previous.values) {
            if (synced.containsKey(stored.id)) continue
            val tombstone = if (stored.deleted) stored else stored.copy(visitedAt = now, deleted = true)
            if (tombstone.visitedAt >= now - 2592000000L) {
                synced[tombstone.id] = tombstone
                records.add(historyToSyncEntry(tombstone, clientUuid))
            }
        }

        // The saved state is keyed by sync id and holds this run's live entries plus surviving
        // tombstones; the next run reads it back as previous.
        val state = JsonObject()
        for (entry in synced.values) {
            val item = JsonObject()
            item.put(entry.url, "url")
            item.put(entry.title, "title")
            item.put(entry.visitedAt, "visitedAt")
            item.put(entry.visitCount, "visitCount")
            item.putBoolean("deleted", entry.deleted)
            state.put(item, entry.id)
        }
        endpoints.saveHistorySyncState(state.toString())

        // Settings timestamps are raised to at least 1, so zero or negative values go out as 1.
        // The ids "portable-settings" and "mobile-quick-access" are the only ones mergeEntry
        // accepts for type settings.
        val portableUpdatedAt = endpoints.portableSettingsUpdatedAt.first().coerceAtLeast(1L)
        val quickAccessUpdatedAt = endpoints.quickAccessUpdatedAt.first().coerceAtLeast(1L)
        val quickAccessItems = endpoints.quickAccessItems.first()
        records.add(
            buildChangeRecord(
                "portable-settings",
                "settings",
                clientUuid,
                portableUpdatedAt,
                false,
                JsonObject().apply {
                    put(endpoints.searchTemplate.first(), "searchTemplate")
                    put(endpoints.homePageUrl.first(), "homePageUrl")
                    put(endpoints.newTabPageUrl.first(), "newTabPageUrl")
                },
            )
        )

        val quickAccess = JsonObject()
        val items = JsonArray()
        for (item in quickAccessItems) {
            val entry = JsonObject()
            entry.put(item.id, "id")
            entry.put(item.title, "title")
            entry.put(item.url, "url")
            items.put(entry)
        }
        quickAccess.put(items, "quickAccess")
        records.add(buildChangeRecord("mobile-quick-access", "settings", clientUuid, quickAccessUpdatedAt, false, quickAccess))
        return records
    }

    /** 合并一条同步记录，返回实际写入的数据类别。 */
    suspend fun mergeEntry(record: ChangeRecord): HistoryAction {
        // Returns NONE for stale, unknown or unusable records. Some branches return a category
        // without writing, such as a bookmark deletion with no local match or a history deletion
        // whose URL cannot be normalized.
        val payload = record.payload
        val deleted = record.deleted
        val id = record.id
        // 载荷与摘要不一致时拒绝这条记录。
        if (payload.sha256Hex() != record.payloadHash) {
            // Nothing here catches this, so in runSyncTask it also stops processing of every
            // change after this one.
            throw IllegalArgumentException("同步数据校验失败")
        }
        val dao = database.browserDao()
        when (record.type) {
            "bookmark" -> {
                val json = JsonObject(payload)
                val url = UrlNormalizer.normalize(json.optString("url", "")).url
                // Lookup goes by sync id first, then by normalized URL. The URL match is used only
                // when that bookmark's own derived sync id equals the record's, so a same-URL
                // bookmark with a different derived id is not overwritten.
                val existing = dao.findBookmarkById(id)
                    ?: url?.let { dao.findBookmarkByUrl(it) }
                        ?.takeIf { bookmarkSyncId(it.url, it.folderPath.parseJsonStringArray()) == record.id }
                // Local wins only when strictly newer: with local 200 and remote 200 the remote
                // record is applied.
                if (existing != null && existing.updatedAt > record.createdAt) {
                    return HistoryAction.NONE
                }
                // Deletions are kept as rows with deleted=true and the remote time, so
                // collectEntries sends them out again.
                if (record.deleted) {
                    if (existing != null) {
                        dao.upsertBookmark(existing.copy(updatedAt = record.createdAt, deleted = true))
                    }
                } else {
                    if (url == null) return HistoryAction.NONE
                    // Reusing the local id keeps the primary id of a bookmark found by URL.
                    val bookmarkId = existing?.id ?: record.id
                    val title = json.optString("title", "").take(512)
                    val folderArray = json.optJsonArray("folderPath")
                    // 最多保留 32 级目录，每级名称截断到 160 个字符。
                    val folderPath = if (folderArray != null && folderArray.length() != 0) {
                        val folders = JsonArray()
                        // The 32 limit counts input positions, not kept names: with 40 entries
                        // only the first 32 are inspected, and blanks among them are dropped.
                        for (index in 0 until minOf(folderArray.length(), 32)) {
                            val name = folderArray.optString(index).takeIf { !it.isBlank() }
                            if (name != null) {
                                folders.put(name.take(160))
                            }
                        }
                        // If every name was blank the path becomes null, not an empty array.
                        folders.takeIf { it.length() > 0 }?.toString()
                    } else {
                        null
                    }
                    // A missing position defaults to 0 and negatives are raised to 0.
                    val position = json.optInt(0, "position").coerceAtLeast(0)
                    dao.upsertBookmark(Bookmark(bookmarkId, url, title, folderPath, position, record.createdAt, false))
                }
                return HistoryAction.BOOKMARK
            }
            "settings" -> {
                if (deleted || id !in setOf("portable-settings", "mobile-quick-access")) {
                    return HistoryAction.NONE
                }
                val json = JsonObject(payload)
                val portable = id == "portable-settings"
                val localUpdatedAt = if (portable) {
                    endpoints.portableSettingsUpdatedAt.first()
                } else {
                    endpoints.quickAccessUpdatedAt.first()
                }
                // As with bookmarks, only a strictly newer local time blocks the remote values.
                if (localUpdatedAt > record.createdAt) {
                    return HistoryAction.NONE
                }
                val searchTemplate = json.optString("searchTemplate", "")
                    .takeIf { portable && it.startsWith("https://") && it.contains("%s") }
                // A blank home or new-tab URL becomes an empty string, while a non-blank one that
                // fails normalization becomes null. For the quick-access record all three values
                // are null and unused.
                val homePageUrl = json.optString("homePageUrl", "").takeIf { portable }
                    ?.let { if (it.isBlank()) "" else UrlNormalizer.normalize(it).url }
                val newTabPageUrl = json.optString("newTabPageUrl", "").takeIf { portable }
                    ?.let { if (it.isBlank()) "" else UrlNormalizer.normalize(it).url }
                val quickAccessArray = json.optJsonArray("quickAccess")
                val quickAccess = if (quickAccessArray != null) {
                    // Entries without a usable URL are dropped, and a blank id or title falls back
                    // to the URL before QuickAccessItems.sanitize sees the list.
                    QuickAccessItems.sanitize(
                        (0 until quickAccessArray.length()).mapNotNull { index ->
                            val item = quickAccessArray.optJsonObject(index) ?: return@mapNotNull null
                            val itemUrl = UrlNormalizer.normalize(item.optString("url", "")).url
                                ?: return@mapNotNull null
                            val itemId = item.optString("id", "").ifBlank { itemUrl }
                            val itemTitle = item.optString("title", "").ifBlank { itemUrl }
                            QuickAccessItem(itemId, itemTitle, itemUrl)
                        }
                    )
                } else {
                    null
                }
                if (portable) {
                    endpoints.savePortableSettings(searchTemplate, homePageUrl, newTabPageUrl, record.createdAt)
                } else {
                    // A quick-access record without a quickAccess array changes nothing; an array
                    // that is present, even an empty one, is saved after sanitizing.
                    if (quickAccess == null) return HistoryAction.NONE
                    endpoints.saveQuickAccess(quickAccess, record.createdAt)
                }
                return HistoryAction.SETTINGS
            }
            "history" -> {
                // Remote history deletions skip any timestamp check and count as HISTORY even when
                // the URL cannot be normalized.
                if (deleted) {
                    val json = JsonObject(payload)
                    val url = UrlNormalizer.normalize(json.optString("url", "")).url
                    if (url != null) {
                        dao.deleteHistoryByUrl(url)
                    }
                    return HistoryAction.HISTORY
                }
                val json = JsonObject(payload)
                val url = UrlNormalizer.normalize(json.optString("url", "")).url ?: return HistoryAction.NONE
                val existing = dao.findHistoryByUrl(url)
                // Ties keep the local row here, unlike bookmarks and settings: local 500 against
                // remote 500 gives NONE.
                if (existing != null && existing.visitedAt >= record.createdAt) {
                    return HistoryAction.NONE
                }
                // 先删除同一网址的旧记录再写入。
                dao.deleteHistoryByUrl(url)
                val entryId = existing?.id ?: record.id
                val title = json.optString("title", "").take(512)
                // The payload's visitedAt is preferred over the record time, though the staleness
                // check above compared against createdAt.
                val visitedAt = json.optLong("visitedAt", record.createdAt)
                dao.insertHistory(HistoryEntry(entryId, url, title, visitedAt))
                return HistoryAction.HISTORY
            }
        }
        return HistoryAction.NONE
    }

    /** 执行请求并解析 JSON 响应。 */
    fun requestJson(request: Request): JsonObject =
        dispatcher.newCall(request).execute().use { response ->
            val raw = response.body!!.string()
            if (!response.isSuccessful) {
                // An error body that is not JSON or lacks an error field falls back to the message
                // with the HTTP status code.
                val error = runCatching { JsonObject(raw).optString("error", "") }.getOrNull() ?: ""
                throw IOException(
                    if (error.isBlank()) "同步服务暂时不可用（${response.code}）" else "同步失败（$error）"
                )
            }
            JsonObject(raw)
        }

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        val JSON_MEDIA_TYPE = JSON.toMediaType()

        /**
         * History records use visitedAt as their update time, so a tombstone made by
         * collectEntries carries the moment the missing URL was first noticed.
         */
        fun historyToSyncEntry(entry: SyncedHistoryState, clientUuid: String): ChangeRecord {
            val json = JsonObject().apply {
                put(entry.url, "url")
                put(entry.title, "title")
                put(entry.visitedAt, "visitedAt")
                put(entry.visitCount, "visitCount")
            }
            return buildChangeRecord(entry.id, "history", clientUuid, entry.visitedAt, entry.deleted, json)
        }

        fun buildChangeRecord(
            id: String,
            type: String,
            clientInstanceId: String,
            updatedAt: Long,
            deleted: Boolean,
            json: JsonObject,
        ): ChangeRecord {
            // The hash covers this exact string, which is also the payload sent, so mergeEntry can
            // recheck it without reserializing. Timestamps below 1 become 1 in both slots.
            val payload = json.toString()
            val timestamp = updatedAt.coerceAtLeast(1L)
            return ChangeRecord(id, type, clientInstanceId, timestamp, timestamp, deleted, payload.sha256Hex(), payload)
        }

        /**
         * Lowercase hex of the UTF-8 SHA-256; each of the 32 bytes formats as two digits, giving
         * 64 characters.
         */
        fun String.sha256Hex(): String =
            MessageDigest.getInstance("SHA-256")
                .digest(this.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        /**
         * Null or blank input gives an empty list. Input that is not a JSON array counts as one
         * folder name, so "Work" yields ["Work"]; blank array elements are dropped.
         */
        fun String?.parseJsonStringArray(): List<String> {
            if (this.isNullOrBlank()) return emptyList()
            val value: String = this
            return runCatching {
                val array = JsonArray(value)
                (0 until array.length()).mapNotNull { index ->
                    array.optString(index).takeIf { !it.isBlank() }
                }
            }.getOrElse { listOf(value) }
        }
    }
}
