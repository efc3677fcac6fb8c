package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.kh.browser.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Quick-access tile icons (loadAvatar in AvatarLoaderCoroutine.kt): the forms its calls take.
// A tile icon is keyed by the tile's id and url together, so an edited url gets a new icon.

val QuickAccessItem.domainHash: String get() = id
val QuickAccessItem.acctId: String get() = url

// The tile's icon in memory, or null.
fun ImageCache.getItemMemoryIcon(itemId: String, url: String): Bitmap? =
    BitmapCacheKeys.key(itemId, url)?.let { getItemMemoryIcon(it) }

// Whether the tile's icon file exists and is at most seven days old (as for site icons).
suspend fun ImageCache.isIconUpToDate(itemId: String, url: String): Boolean {
    val key = BitmapCacheKeys.key(itemId, url) ?: return false
    return withContext(Dispatchers.IO) {
        val file = itemIconFile(key)
        val age = System.currentTimeMillis() - file.lastModified()
        file.isFile && age in 0L..604_800_000L
    }
}

// Drops the tile's icon from memory and disk.
suspend fun ImageCache.removeItemIcon(itemId: String, url: String) {
    val key = BitmapCacheKeys.key(itemId, url) ?: return
    synchronized(lock) { itemMemoryCache.remove(key) }
    withContext(Dispatchers.IO) { itemIconFile(key).delete() }
}

// A page's favicon within the fetch budget the site icons use.
internal suspend fun FaviconLoader.findFavicon(pageUrl: String): Bitmap? =
    findFavicon(pageUrl, System.nanoTime() + IconDownloadTask.FETCH_BUDGET_NANOS)

// The view still shows this tile in this place (kind), so a late icon may be shown.
fun ImageView.matchesPendingItem(kind: String, item: QuickAccessItem): Boolean =
    tag == kind + ":" + item.id

// Shows the icon, or the letter when there is none.
fun ImageView.updatePreviewImageAlt(bitmap: Any?, letter: TextView) =
    MainActivity.updatePreviewImage(this, letter, bitmap as Bitmap?)

/** A page's favicon for the tile that opened it (MainActivity.cacheThumbnail): kept as the tile's icon and shown. */
fun MainActivity.saveTileIcon(itemId: String, icon: Bitmap) {
    val item = quickAccessItems.firstOrNull { it.id == itemId } ?: return
    LifecycleScopes.lifecycleScope(this).launch {
        if (accountStore.putItemIcon(item.id, item.url, icon) != null) refreshQuickAccess()
    }
}

/** Binds a tile's icon view: the first letter at once, the cached or fetched icon when it comes (loadAvatar). */
fun MainActivity.bindTileIcon(item: QuickAccessItem, icon: ImageView, kind: String, letter: TextView) {
    icon.tag = kind + ":" + item.id
    icon.setImageDrawable(null)
    letter.text = item.title.take(1).ifEmpty { MainActivity.hostWithoutWww(item.url).take(1) }.uppercase()
    letter.visibility = android.view.View.VISIBLE
    LifecycleScopes.lifecycleScope(this).launch { loadAvatar(item, icon, kind, letter) }
}
