/*
 * Restores a window's state at start: private windows take their settings from the launch intent
 * and open one tab, while normal windows load the saved session on the IO dispatcher, apply its
 * settings, reopen saved tabs and select the active one. Both paths set tabsRestored before
 * opening any intent text as a search. takeSettings copies a stored settings snapshot into the
 * activity's fields.
 */
package unnamed

import com.kh.browser.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * getOrThrow rethrows whatever the restore block threw, which then goes to onRestoreFailed, except
 * cancellation, which is rethrown so a cancelled restore is not reported as failed.
 */
suspend fun restoreSession(activity: MainActivity, safeMode: Boolean, snapshot: Boolean) {
    try {
        activity.runCatching {
            // Private windows are set up from the launch intent instead of the saved session.
            if (isIncognitoTab()) {
                ConfigLoader.load(applicationContext)
                desktopMode = intent.getBooleanExtra("private_desktop_mode", false)
                // A template is kept only when validateSearchTemplate returns null for it; a
                // missing or rejected one falls back to the second value of the first
                // SEARCH_ENGINES entry.
                searchEngine = intent.getStringExtra("private_search_template")?.takeIf { validateSearchTemplate(it) == null }
                    ?: MainActivity.SEARCH_ENGINES.first().second
                // A blank extra gives an empty home page; otherwise the normalized URL is used, or
                // empty when normalization yields none.
                homePageUrl = intent.getStringExtra("private_home_page").orEmpty().let { if (it.isBlank()) "" else UrlNormalizer.parseUrl(it).normalizedUrl.orEmpty() }
                newTabPageUrl = intent.getStringExtra("private_new_tab_page").orEmpty().let { if (it.isBlank()) "" else UrlNormalizer.parseUrl(it).normalizedUrl.orEmpty() }
                quickAccessItems = AppDefaults.quickAccessItems
                toolActionOrder = MainActivity.TOOLBAR_ACTIONS
                hiddenToolActions = MainActivity.DEFAULT_HIDDEN_ACTIONS
                agentOpen = true
                performanceMode = BlockingLevel.BALANCED
                settings = BrowserGestureSettings()
                updateSearchEngineIcon()
                addTab(if (newTabPageUrl.isBlank()) "about:blank" else newTabPageUrl, null, true, null, null)
                tabsRestored = true
                MainActivity.getIntentText(intent)?.takeIf { !it.isBlank() }?.let(::openSearch)
                // Leaving here means a private window never loads the saved session nor writes the
                // restore flags below.
                return@runCatching
            }
            // snapshot doubles as immediateCleanup; only the load runs on the IO dispatcher.
            val restore = withContext(Dispatchers.IO) { cleanupAndLoadSession(applicationContext, immediateCleanup = snapshot) }
            BrowserAnalytics.log("restore_io_done", "tabs=${restore.tabs.size}")
            takeSettings(restore.settings)
            accountSession = restore.accountSession
            updateSearchEngineIcon()
            // Runs after takeSettings, so the quick access URLs removed are the restored ones,
            // together with every saved tab URL and the extra keys.
            getAccountStore().removeKeys(quickAccessItems.map { it.url }.plus(restore.tabs.map { it.url }).plus(restore.extraKeys))
            refreshQuickAccess()
            val launchedFromExternalQuery = MainActivity.getIntentText(intent) != null
            // Only the first 25 saved tabs are reopened.
            val restoredTabs = restore.tabs.take(25)
            if (restoredTabs.isNotEmpty()) {
                restoredTabs.forEach { addTab(it.url, it.title, false, it.referrer, null) }
                // The first tab flagged active wins; with none flagged, indexOfFirst gives -1 and
                // the first tab is used, e.g. three tabs with the second active give 1.
                activeIndex = restoredTabs.indexOfFirst { it.active }.takeIf { it >= 0 } ?: 0
                activeIndex = activeIndex.coerceAtMost(tabs.lastIndex)
                selectTab(activeIndex)
            } else {
                // With intent text present the new tab page is skipped for the blank page, and the
                // query is opened as a search below.
                val defaultTabUrl = newTabPageUrl.takeIf { !launchedFromExternalQuery && !it.isBlank() } ?: "about:blank"
                addTab(defaultTabUrl, null, true, null, null)
            }
            tabsRestored = true
            BrowserAnalytics.log("session_restored", "tabs=${tabs.size}")
            MainActivity.getIntentText(intent)?.takeIf { !it.isBlank() }?.let(::openSearch)
            if (safeMode) {
                contentBlockingRules.value.prefs.edit().putBoolean("ai_crash_safe_start_0_4_6_complete", true).commit()
            }
            // Reached only when every step above succeeded; an earlier throw leaves this stored
            // flag unchanged.
            contentBlockingRules.value.prefs.edit().putBoolean("restore_in_progress", false).commit()
            if (snapshot) {
                showToast("已安全打开主页；书签、历史和 AI 设置均已保留")
                // Persists the freshly opened tabs at once.
                saveTabsNow()
            }
            if (syncEnabled && accountSession != null) {
                // Auto save is scheduled only with sync on and an account session present.
                scheduleAutoSave(600L)
            }
        }.getOrThrow()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        activity.onRestoreFailed(throwable)
    }
}

// ImageCache.removeKeys in its suspend form (the Java method takes the continuation).
private suspend fun ImageCache.removeKeys(keys: List<String>) {
    // Copies the list into a new ArrayList for the member call.
    removeKeys(ArrayList(keys))
}

// persistTabs has a void and a suspend (Continuation) form; the expected type picks the void one.
private fun MainActivity.saveTabsNow() {
    val save: () -> Unit = this::persistTabs
    save()
}

/** The stored settings taken into the window: at the start, and at once after a backup is imported. */
fun MainActivity.takeSettings(settings: BrowserSettingsSnapshot) {
    desktopMode = settings.desktopMode
    textZoom = settings.textZoom
    searchEngine = settings.searchTemplate
    homePageUrl = settings.homePageUrl
    newTabPageUrl = settings.newTabPageUrl
    quickAccessItems = settings.quickAccessItems as List<QuickAccessItem>
    toolActionOrder = MainActivity.filterToolbarActions(settings.toolActionOrder as List<String>)
    // A missing hidden set falls back to DEFAULT_HIDDEN_ACTIONS before filterAllowedIds runs, so
    // the defaults are filtered too.
    hiddenToolActions = MainActivity.filterAllowedIds((settings.hiddenToolActions ?: MainActivity.DEFAULT_HIDDEN_ACTIONS) as Set<String>)
    agentOpen = settings.autoHideBrowserChrome
    performanceMode = BlockingLevel.fromValue(settings.contentBlockingMode)
    this.settings = BrowserGestureSettings(
        settings.edgeSwipeNavigation,
        settings.doubleTapScrollTop,
        settings.longPressBackClosesTab,
        settings.longPressHomeNewTab,
        settings.longPressTabsNewTab,
        settings.volumeKeyPageScroll
    )
    syncEnabled = settings.cloudSyncEnabled
    lastActionTime = settings.cloudSyncLastCompletedAt
    hasLoaded = settings.onlineSearchSuggestions
    isIncognito = settings.localAddressSuggestions
    // Reset on every call, so nothing cached before these settings were applied survives.
    lookupCache = null
}
