@file:JvmName("CloudSync")

package unnamed

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.kh.browser.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The sync service's base; syncWithCloud adds /v1/sync/push and /v1/sync/pull (the logout shares it).
const val SYNC_BASE_URL = "https://service.example/app/api"

/**
 * One sync run: sync now and resync (manual, from the account sheet) and the automatic sync after a
 * change (DelayedActivityTask). Nothing happens unless an account is signed in and sync is on. A token
 * about to expire is renewed and the renewed session stored first; then syncWithCloud pushes this
 * device's bookmarks, history, portable settings and quick access and merges what the server has.
 * Merged settings are applied to this window at once. statusText and syncButton are the account
 * sheet's, when it is open.
 */
suspend fun MainActivity.runSync(manual: Boolean, statusText: TextView?, syncButton: MaterialButton?) {
    var session = accountSession
    if (session == null || !syncEnabled) {
        if (manual) statusText?.text = "请先登录并开启同步"
        return
    }
    syncButton?.isEnabled = false
    statusText?.text = "正在同步…"
    val outcome = runCatching {
        if (session!!.accessExpiresAtMs - System.currentTimeMillis() < 60_000L) {
            val renewed = refreshAccount(session!!)
            session = renewed
            accountSession = renewed
            withContext(Dispatchers.IO) { accountStoreLazy.value.saveSession(renewed) }
        }
        val current = session!!
        val deviceId = clientInstanceId()
        val manager = BrowserSyncManager(database, settingsRepository)
        withContext(Dispatchers.IO) {
            syncWithCloud(manager, SYNC_BASE_URL, current.accessToken, current.account.accountId, deviceId)
        }
    }
    syncButton?.isEnabled = syncEnabled
    outcome.onSuccess { result ->
        if (result.settingsChanged) applySyncedSettings()
        statusText?.text = "同步完成：收到书签 ${result.receivedBookmarks} 条、历史 ${result.receivedHistory} 条" +
            (if (result.settingsChanged) "，主页与快捷访问已更新" else "")
    }.onFailure { error ->
        if (error is CancellationException) throw error
        val message = error.message ?: "同步失败，请稍后重试"
        statusText?.text = message
        if (manual && statusText == null) showToast(message)
    }
}

/** Reads the settings a merge may have written (home pages, search engine, quick access) into this window. */
private suspend fun MainActivity.applySyncedSettings() {
    val settings = settingsRepository
    val template = settings.searchTemplate.first()
    if (template.isNotBlank() && validateSearchTemplate(template) == null) searchEngine = template
    updateSearchEngineIcon()
    homePageUrl = settings.homePageUrl.first()
    newTabPageUrl = settings.newTabPageUrl.first()
    quickAccessItems = settings.quickAccessItems.first().ifEmpty { AppDefaults.quickAccessItems }
    refreshQuickAccess()
}

/**
 * Syncs delayMs after a change (a bookmark, the start pages, quick access, a sign-in); a newer
 * change restarts the wait, so a burst of edits gives one sync. Switching sync off cancels it.
 */
fun MainActivity.scheduleAutoSave(delayMs: Long) {
    autoSaveJob?.cancel()
    if (accountSession == null || !syncEnabled) return
    autoSaveJob = lifecycleScope.launch { DelayedActivityTask(delayMs, this@scheduleAutoSave).run() }
}
