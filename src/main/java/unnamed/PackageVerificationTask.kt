package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The update file's checks (AppUpdater.verifyDownloadedApk) off the main thread. The answer is a
 * Result: the verified file, or the failure whose message tells which check failed.
 */
class PackageVerificationTask(
    private val installer: AppUpdater,
    private val downloadId: Long,
    private val release: PendingRelease,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return runCatching { installer.verifyDownloadedApk(downloadId, release)!! }
    }
}
