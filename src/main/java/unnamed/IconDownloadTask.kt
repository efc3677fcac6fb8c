package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Fetches a page's favicon on the IO dispatcher (site icons of the library and tiles); null when none. */
internal class IconDownloadTask(
    private val loader: FaviconLoader,
    private val pageUrl: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? =
        loader.findFavicon(pageUrl, System.nanoTime() + FETCH_BUDGET_NANOS)

    companion object {
        // All candidates (page links, manifest, /favicon.ico) share this budget; each request
        // has FaviconLoader's own 4 s timeout.
        const val FETCH_BUDGET_NANOS = 10_000_000_000L
    }
}
