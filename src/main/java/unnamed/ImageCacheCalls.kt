package unnamed

import android.graphics.Bitmap

// ImageCache's functions under the names the Kotlin icon loaders call them.

// The site icon held in memory for a cache key, or null.
fun ImageCache.memoryGet(key: String): Bitmap? = getMemoryIcon(key)

// Stores a page's icon (scaled, on disk and in memory); null when it could not be stored.
suspend fun ImageCache.store(pageUrl: String, bitmap: Bitmap): Bitmap? = putIcon(pageUrl, bitmap) as Bitmap?

// Drops a page's icon again (ImageCache.loadIcon undoes a store).
suspend fun ImageCache.remove(pageUrl: String) {
    loadIcon(pageUrl)
}

// Writes a long screenshot as a PNG saved page and returns its shareable entry (ImageLoadingCoroutine mode 2).
suspend fun loadImage(context: android.content.Context, title: String, bitmap: Bitmap): ArticleContent {
    @Suppress("UNCHECKED_CAST")
    val block = ImageLoadingCoroutine(context, title, bitmap, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?
    return kotlinx.coroutines.coroutineScope(block) as ArticleContent
}
