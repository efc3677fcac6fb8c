package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * One update check (AppUpdater.checkForUpdate). update.json is fetched on IO (SuspendTask 0), then
 * compared with the installed version. A newer version is always offered; "up to date" and
 * failures are told only when the user asked (userStarted).
 */
class UpdateCheckJob(
    private val updater: AppUpdater,
    private val userStarted: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            val result = withContext(Dispatchers.IO, SuspendTask(updater, null, 0) as suspend CoroutineScope.() -> Any?) as ActivityResult
            // The settings row shows when the last check ran, whatever its answer.
            (updater.preferenceStore.delegate as SharedPreferences).edit().putLong("last_check_at", System.currentTimeMillis()).apply()
            val error = ActivityResult.exceptionOrNull(result.value)
            if (error != null) {
                if (userStarted) updater.showMessage("检查更新失败", error.message ?: "网络错误", null)
                return
            }
            val release = result.value as PendingRelease
            if (release.versionCode > updater.installedVersionCode()) {
                updater.hasPendingRelease = true
                // 0x308: default notes label; "稍后" only closes.
                AppUpdater.showUpdateDialog(updater, "发现新版本", "v${release.versionName}", release.notes, null, "下载更新", "稍后", null, UpdatePromptAction(release, updater), null, null, 0x308)
            } else if (userStarted) {
                updater.showMessage("已是最新版本", "当前安装的已是最新版本。", null)
            }
        } finally {
            // Cleared on every exit, so the next check can start.
            updater.isChecking = false
        }
    }
}
