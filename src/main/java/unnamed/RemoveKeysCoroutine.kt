package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Prunes the site icon cache to the keys still in use (ImageCache.removeKeys, after a session
 * restore): icon files and memory entries of any other key are dropped.
 */
class RemoveKeysCoroutine(
    private val cache: ImageCache,
    private val keep: Set<String>,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(ImageCache.LOCK) {
            cache.deleteLegacyDirs()
            cache.iconDir.listFiles()?.forEach { file: File ->
                if (file.isFile && file.extension == "png" && file.nameWithoutExtension !in keep) file.delete()
            }
            synchronized(cache.lock) {
                for (key in cache.memoryCache.snapshot().keys) {
                    if (key !in keep) cache.memoryCache.remove(key)
                }
            }
        }
    }
}
