/*
 * Restores a browser backup from a document the user picked. The file is read as UTF-8 on IO, and
 * parseBackup turns it into a BackupContents of bookmark records, quick-access entries and
 * settings switches. Only text that passes the format and version check is written, by
 * saveSettings on IO. After the write the activity reloads its settings from the store and
 * refreshes the search-engine icon and quick access, so the window matches the import without a
 * restart. An unreadable file, foreign text or a failed write each end in a toast and an early
 * return of Unit.
 */
package unnamed

import android.net.Uri
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Kind 10: imports the backup file the user picked (MenuActionTask 27 "导入" -> eventDispatcher, whose
 * result ActionCallback 3 hands on): reads it, checks it is this browser's backup, then writes bookmarks,
 * quick access and settings through saveSettings.
 */
class ActivitySuspendTask(
    private val activity: MainActivity,
    private val uri: Uri,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A missing stream (openInputStream returning null) and a read that throws both end as
        // null text, so both reach the same toast.
        val text = try {
            withContext(Dispatchers.IO) {
                activity.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
            }
        } catch (e: Exception) {
            null
        }
        if (text == null) {
            activity.showToast("无法读取所选文件")
            return Unit
        }
        val state = parseBackup(text)
        if (state == null) {
            activity.showToast("所选文件不是浏览器备份")
            return Unit
        }
        try {
            withContext(Dispatchers.IO) { saveSettings(state, activity) }
        } catch (e: Exception) {
            // Writes made before the failure stay (saveSettings writes one setting at a time).
            activity.showToast("导入失败：" + (e.message ?: e.javaClass.simpleName))
            return Unit
        }
        // The window takes the imported settings at once, as the start reads them.
        activity.takeSettings(SettingsReader.snapshotOf(activity.settingsRepository.store.data.first()))
        activity.updateSearchEngineIcon()
        activity.refreshQuickAccess()
        // The counts are of the rows parseBackup kept, so a backup with 10 bookmarks, 2 of them
        // with a blank url, reports 8.
        activity.showToast("已导入 " + state.records.size + " 个书签、" + state.entries.size + " 个快捷访问和浏览设置")
        return Unit
    }

    companion object {
        const val FORMAT = "kanhai-browser-backup"
        const val MAX_VERSION = 4

        // The backup MainActionCoroutine 4 writes, read back; null when the text is not such a
        // backup (not JSON, another format, or a newer version than this app writes).
        @JvmStatic
        fun parseBackup(text: String): BackupContents? {
            val root = try {
                JSONObject(text)
            } catch (e: Exception) {
                return null
            }
            if (root.optString("format") != FORMAT) return null
            // A missing version reads as 0 and is rejected the same way as a newer one: 5 against
            // MAX_VERSION 4 returns null, as do 0 and negative values.
            val version = root.optInt("version", 0)
            if (version < 1 || version > MAX_VERSION) return null
            val state = BackupContents()
            val bookmarks = root.optJSONArray("bookmarks") ?: JSONArray()
            for (i in 0 until bookmarks.length()) {
                val b = bookmarks.optJSONObject(i) ?: continue
                val url = b.optString("url")
                if (url.isBlank()) continue
                // isNull is true both for a missing key and for a JSON null, so either gives the
                // record a null folder. A missing position falls back to the array index, which
                // keeps the file's order.
                val folder = if (b.isNull("folderId")) null else b.optString("folderId")
                state.records.add(BackupContents.Record(b.optString("id"), url, b.optString("title"), folder, b.optInt("position", i)))
            }
            val tiles = root.optJSONArray("quickAccess") ?: JSONArray()
            for (i in 0 until tiles.length()) {
                val t = tiles.optJSONObject(i) ?: continue
                val url = t.optString("url")
                if (url.isBlank()) continue
                // A tile without an id gets a fresh random UUID, so importing the same file twice
                // gives such tiles different ids each time.
                state.entries.add(QuickAccessItem(t.optString("id").ifBlank { java.util.UUID.randomUUID().toString() }, t.optString("title"), url))
            }
            // A missing settings object becomes an empty one, so every switch takes its opt
            // default: empty texts, false flags, contentBlockingMode "balanced" and textZoom 100.
            val s = root.optJSONObject("settings") ?: JSONObject()
            val switches = state.settings
            switches.firstText = s.optString("searchTemplate")
            switches.secondText = s.optString("homePageUrl")
            switches.thirdText = s.optString("newTabPageUrl")
            switches.fourthText = s.optString("contentBlockingMode", "balanced")
            switches.firstFlag = s.optBoolean("desktopMode")
            switches.secondFlag = s.optBoolean("autoHideBrowserChrome")
            switches.number = s.optInt("textZoom", 100)
            val order = s.optJSONArray("toolActionOrder") ?: JSONArray()
            for (i in 0 until order.length()) switches.entryList.add(order.optString(i))
            val hidden = s.optJSONArray("hiddenToolActions") ?: JSONArray()
            for (i in 0 until hidden.length()) switches.itemList.add(hidden.optString(i))
            switches.firstOption = s.optBoolean("edgeSwipeNavigation")
            switches.secondOption = s.optBoolean("doubleTapScrollTop")
            switches.thirdOption = s.optBoolean("longPressBackClosesTab")
            switches.fourthOption = s.optBoolean("longPressHomeNewTab")
            switches.fifthOption = s.optBoolean("longPressTabsNewTab")
            switches.sixthOption = s.optBoolean("volumeKeyPageScroll")
            return state
        }
    }
}
