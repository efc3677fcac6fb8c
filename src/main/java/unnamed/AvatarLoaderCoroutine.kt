/*
 * Shows an account item's cached icon at once and then refreshes it. A new favicon is fetched when
 * no cached icon is up to date and the tab is not incognito. The fetched icon is stored under
 * cacheHolder's lock and then displayed. matchesPendingItem is checked before each view update and
 * around the write, so a view rebound to another item never gets this item's icon.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.kh.browser.MainActivity
import kotlinx.coroutines.sync.withLock

/**
 * 先用缓存中的图标更新 ImageView；需要时重新获取图标、写入缓存并再次更新。
 */
internal suspend fun MainActivity.loadAvatar(
    item: QuickAccessItem,
    imageView: ImageView,
    kind: String,
    statusText: TextView,
) {
    val key = accountStore.getItemMemoryIcon(item.domainHash, item.acctId)
    if (imageView.matchesPendingItem(kind, item)) {
        imageView.updatePreviewImageAlt(key, statusText)
    }
    // 有缓存且缓存仍可用时不再重新获取。
    if (key != null && accountStore.isIconUpToDate(item.domainHash, item.acctId)) {
        return
    }
    if (isIncognitoTab() || !imageView.matchesPendingItem(kind, item)) {
        return
    }
    val bitmap = settingsLazy2.value
        .findFavicon(item.acctId)
        ?: return

    try {
        val stored = cacheHolder.withLock {
            if (imageView.matchesPendingItem(kind, item)) {
                val saved = accountStore.putItemIcon(
                    item.domainHash,
                    item.acctId,
                    bitmap
                )
                if (imageView.matchesPendingItem(kind, item)) {
                    saved
                } else {
                    // 写入期间视图已换成别的条目：删除刚写入的图标。
                    accountStore.removeItemIcon(item.domainHash, item.acctId)
                    null
                }
            } else {
                null
            }
        }
        if (imageView.matchesPendingItem(kind, item)) {
            imageView.updatePreviewImageAlt(stored, statusText)
        }
    } finally {
        // The finally block recycles the fetched bitmap whether storing succeeds, is skipped or
        // throws.
        if (!bitmap.isRecycled) bitmap.recycle()
    }
}
