package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

// Backup export's last step (SuspendTask2 1, on the main thread): says whether the file was
// written; the body is BackupExportCoroutine's default case ("备份已导出" / "导出备份失败").
suspend fun backupExportUpdate(context: MainActivity, ok: Boolean): Any? {
    @Suppress("UNCHECKED_CAST")
    return withContext(EmptyCoroutineContext, BackupExportCoroutine(null, context, ok) as suspend CoroutineScope.() -> Any?)
}
