package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The local part of the URL-bar suggestions: the open web tabs and the visited pages (a private
 * window's in-memory history, else the newest 200 history rows, read again after a visit or when
 * forceRefresh asks), newest first. Empty with local-address suggestions switched off.
 */
object BrowserApiClient {
    suspend fun queryTabs(activity: MainActivity, forceRefresh: Boolean): List<TabItem2> {
        if (!activity.isIncognito) return emptyList()
        val items = ArrayList<TabItem2>()
        for (tab in activity.tabs) {
            if (!tab.isNativeHome) items += TabItem2(tab.url, MainActivity.tabTitle(tab), TabSource.TAB)
        }
        if (!activity.isIncognitoTab() && (forceRefresh || activity.suggestionHistory == null)) {
            @Suppress("UNCHECKED_CAST")
            activity.suggestionHistory = withContext(Dispatchers.IO) {
                runOnConnection(LimitedListQuery(200), activity.getDatabase(), true, false) as List<HistoryEntity>
            }
        }
        val history = if (activity.isIncognitoTab()) activity.closedTabs else activity.suggestionHistory.orEmpty()
        for (entry in history) items += TabItem2(entry.url, entry.title, TabSource.HISTORY)
        return items
    }
}
