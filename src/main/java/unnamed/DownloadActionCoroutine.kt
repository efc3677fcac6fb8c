package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Database side of a download's actions. mode 0: the record is marked CANCELLED (the transfer
 * itself is stopped by FileDownloader.remove); 1: the record is deleted; 2: the file names
 * already taken by other records, so a new download gets a free name.
 */
class DownloadActionCoroutine(
    private val activity: MainActivity,
    private val entry: DownloadEntity?,
    completion: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val dao = activity.getDatabase().downloadDao()
        return when (mode) {
            0 -> SyncManager.logEvent(dao, entry!!.id, DownloadState.CANCELLED.name, entry.downloadedBytes, entry.totalBytes, null, entry.resumeSupported)
            1 -> runOnConnection(DatabaseQueryTask(entry!!.id, 8), dao.dispatcher, false, true)
            else -> {
                val names = runOnConnection(QueryDispatcher(18), dao.dispatcher, true, false) as List<*>
                // A retried record may keep its own name.
                if (entry == null) names else names.filter { it != entry.fileName }
            }
        }
    }
}
