package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

// Backup export's last step (SuspendTask2 1, on the main thread): says whether the file was
// written; the body is BackupExportCoroutine's default case ("备份已导出" / "导出备份失败").
suspend fun backupExportUpdate(context: MainActivity, ok: Boolean): Any? {
    @Suppress("UNCHECKED_CAST")
    return withContext(EmptyCoroutineContext, BackupExportCoroutine(null, context, ok) as suspend CoroutineScope.() -> Any?)
}

// ActionCallback 2's work (-> SuspendTask2 1) while those wait: writes the backup JSON kept in
// pendingBackupJson (cleared either way) into the file the user created, on IO, then the toast.
fun writeBackupFile(activity: MainActivity, uri: android.net.Uri?) {
    val text = activity.pendingBackupJson
    activity.pendingBackupJson = null
    if (uri == null || text == null) return
    LifecycleScopes.lifecycleScope(activity).launch(Dispatchers.IO) {
        val ok = runCatching {
            activity.contentResolver.openOutputStream(uri)?.use { it.write(text.toByteArray()) } ?: error("无法写入备份文件")
        }.isSuccess
        withContext(Dispatchers.Main) { backupExportUpdate(activity, ok) }
    }
}
