/*
 * Under the cacheHolder lock, this stores the same icon for each entry URL for as long as the tab
 * still passes canRestoreTab. If that check fails partway through or after the loop, each URL
 * stored so far goes through loadIcon and nothing is persisted. Otherwise, persistTabs and
 * refreshQuickAccess run after the lock is released.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.sync.withLock

internal suspend fun loadPages(
    hostActivity: com.kh.browser.MainActivity,
    sourceUrl: String,
    timestamp: Long?,
    title: String,
    category: String,
    entries: List<String>,
    icon: Bitmap,
) {
    val shouldPersist = hostActivity.cacheHolder.withLock {
        if (!hostActivity.canRestoreTab(sourceUrl, timestamp, title, category)) return@withLock false
        val accepted = mutableListOf<String>()
        for (url in entries) {
            if (!hostActivity.canRestoreTab(sourceUrl, timestamp, title, category)) {
                // Stop as soon as the tab no longer matches; entries accepted so far go through loadIcon.
                for (acceptedUrl in accepted) {
                    hostActivity.accountStore.loadIcon(acceptedUrl)
                }
                return@withLock false
            }
            // A null result leaves the URL out of accepted, so it is never passed to loadIcon. For
            // example, with entries a, b, c and b returning null, accepted is a, c.
            val added = hostActivity.accountStore.putIcon(url, icon)
            if (added != null) {
                accepted.add(url)
            }
        }
        // Rechecks after the last putIcon, since the tab may no longer pass during the loop.
        if (!hostActivity.canRestoreTab(sourceUrl, timestamp, title, category)) {
            for (url in accepted) {
                hostActivity.accountStore.loadIcon(url)
            }
            return@withLock false
        }
        // Empty entries, or every putIcon returning null, give false, so nothing is persisted.
        accepted.isNotEmpty()
    }
    if (!shouldPersist) return
    hostActivity.persistTabs()
    hostActivity.refreshQuickAccess()
}
