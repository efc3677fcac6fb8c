package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Disk side of a site icon, run on the IO dispatcher. Kind 0 loads the icon file into the memory
 * cache and returns it (null when there is none or it does not decode; an undecodable file is
 * deleted). Kind 1 drops the icon from memory and disk (ImageCache.loadIcon undoes a put).
 */
class BitmapDiskLoader(
    private val cache: ImageCache,
    private val key: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (kind == 0) {
            cache.getMemoryIcon(key)?.let { return it }
            synchronized(ImageCache.LOCK) {
                cache.getMemoryIcon(key)?.let { return it }
                val file = cache.iconFile(key)
                if (!file.isFile) return null
                val bitmap: Bitmap = ImageCache.decodeIcon(file) ?: run {
                    file.delete()
                    return null
                }
                synchronized(cache.lock) { cache.memoryCache.put(key, bitmap) }
                return bitmap
            }
        }
        synchronized(ImageCache.LOCK) {
            synchronized(cache.lock) { cache.memoryCache.remove(key) }
            cache.iconFile(key).delete()
        }
        return Unit
    }
}
