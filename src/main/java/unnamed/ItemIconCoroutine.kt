package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stores a tile's own icon (ImageCache.putItemIcon), on the IO dispatcher: scaled to 64 x 64,
 * written to the tile icon directory, which is then trimmed, and kept in memory. Returns the
 * stored bitmap, or null when the write failed.
 */
class ItemIconCoroutine(
    private val cache: ImageCache,
    private val bitmap: Bitmap,
    private val key: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        val icon = ImageCache.scaleToIcon(bitmap) ?: return null
        val written = synchronized(ImageCache.LOCK) {
            cache.deleteLegacyDirs()
            cache.writeItemIconFile(key, icon).also { if (it) cache.trimItemIconDir(key) }
        }
        if (!written) {
            icon.recycle()
            return null
        }
        synchronized(cache.lock) { cache.itemMemoryCache.put(key, icon) }
        return icon
    }
}
