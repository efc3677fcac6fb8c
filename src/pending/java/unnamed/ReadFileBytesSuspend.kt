/*
 * Three suspend wrappers: one filters unsynced items, one collects through a MutexCollector, and
 * one reads a file's bytes with a fallback path when opening fails.
 */
package unnamed

import java.io.FileInputStream
import java.io.FileNotFoundException

internal suspend fun filterUnsyncedSuspend(syncManager: SyncManager, list: List<*>) {
    syncManager.filterUnsynced(list)
}

internal suspend fun collectMutexSuspend(scope: DispatcherScope, value: ActionInvoker): Any {
    val continuation = MutexCollector(null, value, scope)
    return scope.collectWith(false, continuation)
}

internal suspend fun readFileBytesSuspend(holder: ScopeHolder): Any {
    try {
        // use closes the stream even when readBytes throws.
        FileInputStream(holder.file).use { stream -> return mw.readBytes(stream) }
    } catch (notFound: FileNotFoundException) {
        // A missing file yields the empty default; an existing one is read a second time
        if (!holder.file.exists()) {
            return on0(true)
        }
        return try {
            FileInputStream(holder.file).use { stream -> mw.readBytes(stream) }
        } catch (e: Exception) {
            // Errors other than FileNotFoundException on the retry propagate unchanged.
            if (e !is FileNotFoundException) {
                throw e
            }
            // File.parent is null for a file with no parent directory, and that null is passed on
            // as is.
            throw lp.wrapFileNotFound(holder.file.parent, e)
        }
    }
}
