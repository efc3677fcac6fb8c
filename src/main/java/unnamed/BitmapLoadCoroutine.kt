/*
 * Runs as a coroutine body that first shows the page's icon from the cache. It takes the icon from
 * memory, or else from a load task run on the IO dispatcher. If nothing was found, or the stored
 * copy fails the freshness check, it downloads a new bitmap on IO, stores it under the activity's
 * icon mutex and shows the stored result. After each suspension it checks the image view's tag
 * against imageKey again. On a mismatch it skips the UI update or drops the work.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.kh.browser.MainActivity
import kotlinx.coroutines.CoroutineScope as CoroutineScope2
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import unnamed.BitmapCacheKeys as IconCache
import unnamed.BitmapDiskLoader as IconCacheLoadTask
import unnamed.SuspendCoroutineLauncher as CoroutineLauncher
import unnamed.WeekCacheSuspend as IconFreshnessCheck

// Shows the cached icon for a page, then downloads and stores a fresh one when the cached copy is missing or stale.
class BitmapLoadCoroutine(
    private val activity: MainActivity,
    private val imageKey: String,
    private val imageView: ImageView,
    private val titleView: TextView
) : suspend (CoroutineScope2) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope2) {
        val cache = activity.iconCache()
        val cacheKey = IconCache.cacheKey(imageKey)
        // A null cache key skips both cache lookups, so bitmap stays null and only the download
        // path can supply an icon.
        val bitmap: Bitmap? = if (cacheKey == null) {
            null
        } else {
            cache.memoryGet(cacheKey)
                ?: CoroutineLauncher.withContext(CoroutineDispatchers.IO, IconCacheLoadTask(cache, cacheKey, null, 0))
        }
        // The preview is updated with null too, on a miss.
        if (imageView.tag == imageKey) {
            MainActivity.updatePreviewImage(imageView, titleView, bitmap)
        }

        // Only a found bitmap is checked for freshness; a passing check ends the coroutine with no
        // download, and a null freshKey counts as not fresh.
        if (bitmap != null) {
            val freshCache = activity.iconCache()
            val now = System.currentTimeMillis()
            val freshKey = IconCache.cacheKey(imageKey)
            val isFresh: Boolean = if (freshKey == null) {
                false
            } else {
                CoroutineLauncher.withContext(CoroutineDispatchers.IO, IconFreshnessCheck(freshCache, freshKey, now, null))
            }
            if (isFresh) return
        }

        // Incognito tabs never download, and neither does a view that now shows another key.
        if (activity.isIncognitoTab() || imageView.tag != imageKey) return
        val downloader = activity.settingsLazy2.value
        // A null download result ends the coroutine, leaving whatever was shown above.
        val downloaded: Bitmap = CoroutineLauncher.withContext(
            CoroutineDispatchers.IO,
            IconDownloadTask(downloader, imageKey, null, 5)
        ) ?: return

        try {
            val mutex = activity.iconMutex
            // Cache writes happen only while holding iconMutex, and the finally below releases it
            // even if store or remove throws.
            mutex.lock()
            val stored: Bitmap?
            try {
                // Locking can suspend, so the tag is checked again after the lock is held.
                stored = if (imageView.tag != imageKey) {
                    null
                } else {
                    val saved: Bitmap? = activity.iconCache().store(imageKey, downloaded)
                    if (imageView.tag == imageKey) {
                        saved
                    } else {
                        // The view was reused for another page meanwhile; drop the entry again.
                        activity.iconCache().remove(imageKey)
                        null
                    }
                }
            } finally {
                mutex.unlock(null)
            }
            if (imageView.tag == imageKey) {
                MainActivity.updatePreviewImage(imageView, titleView, stored)
            }
        } finally {
            // Every path after a successful download recycles this bitmap; the view is only ever
            // handed stored, never downloaded.
            if (!downloaded.isRecycled) {
                downloaded.recycle()
            }
        }
    }
}
