package unnamed

import com.kh.browser.MainActivity

/**
 * The local part of the URL-bar suggestions: the open web tabs and the visited pages (a private
 * window's in-memory history, else the history last read), newest first. Empty with
 * local-address suggestions switched off.
 */
object BrowserApiClient {
    suspend fun queryTabs(activity: MainActivity, forceRefresh: Boolean): List<TabItem2> {
        if (!activity.isIncognito) return emptyList()
        val items = ArrayList<TabItem2>()
        for (tab in activity.tabs) {
            if (!tab.isNativeHome) items += TabItem2(tab.url, MainActivity.tabTitle(tab), TabSource.TAB)
        }
        val history = if (activity.isIncognitoTab()) activity.closedTabs else activity.suggestionHistory.orEmpty()
        for (entry in history) items += TabItem2(entry.url, entry.title, TabSource.HISTORY)
        return items
    }
}
