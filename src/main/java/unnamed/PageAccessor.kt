package unnamed

import com.kh.browser.MainActivity

/**
 * The tabs an agent run works in: the tab it is bound to (tabId, which follows tabs the run opens)
 * and expectedKey, the run's conversation, which owns those tabs.
 */
class PageAccessor(val activity: MainActivity, var tabId: String, val expectedKey: String) {
    private val ownTabs = mutableSetOf(tabId)

    // The tab the run works in now; its snapshot records it (RemovableTask, PasswordDialogContinuation).
    val boundTabId: String get() = tabId

    /** The conversation that owns a tab, or null for tabs this run neither was bound to nor opened. */
    fun keyFor(tabId: String): String? = if (tabId in ownTabs) expectedKey else null

    fun currentTab(): WebTab? = activity.tabs.firstOrNull { it.tabId == tabId }

    /**
     * Opens url in a new background tab next to the current one and moves the run there; false
     * when the browser already holds MAX_TABS tabs.
     */
    fun createTab(url: String): Boolean {
        if (activity.tabs.size >= MAX_TABS) return false
        val tab = activity.addTab(url, null, false, tabId, null)
        if (!tab.isNativeHome) {
            // A background tab gets its WebView only when shown; the run needs the page now.
            val view = activity.createWebView(tab)
            activity.applySettings(tab, view, url)
            view.loadUrl(url)
            tab.hasLoaded = true
        }
        ownTabs += tab.tabId
        tabId = tab.tabId
        return true
    }

    companion object {
        const val MAX_TABS = 30
    }
}
