/*
 * Carries out one browser action requested by an agent run and returns a short status string for
 * it. execute first makes the page visible, then branches on the action type: it loads URLs into a
 * tab, runs element actions, reads page text, waits, or switches, opens, closes and navigates back
 * in the activity's tabs. Element actions go through runElementAction, which retries once against
 * a re-read page if the element went stale. Waits and short delays after tab changes give the page
 * time to settle before the next action reads it.
 */
package unnamed

import kotlinx.coroutines.delay

internal class WebActionHandler(
    private val session: PagePlanner,
    private val extras: Map<String, Any>,
) {
    suspend fun execute(action: ActionRequest): String {
        session.ensurePageVisible()
        val holder = session.session
        val pageReader = session.pageReader
        return when (action.type) {
            ActionType.NAVIGATE -> {
                val startedUrl = requireNotNull(action.url)
                require(startedUrl.startsWith("https://") || startedUrl.startsWith("http://")) { "AI 只能打开 HTTP(S) 网页" }
                // The current document id is captured before loading so waitForUrlChange can
                // detect the switch; if reading fails, an empty id is used instead.
                val beforeState = runCatching { holder.readPageState().documentId }.getOrDefault("")
                // In research mode the URL opens in a new tab; otherwise it is loaded into the
                // run's current tab, found by tabId, and nothing loads if that tab no longer
                // exists.
                if (extras["research"] == "true") pageReader.createTab(startedUrl) else {
                    val mActivity = pageReader.activity as com.kh.browser.MainActivity
                    val tab = mActivity.tabs.find { it.tabId == pageReader.tabId }
                    if (tab != null) {
                        tab.isNativeHome = false
                        tab.url = startedUrl
                        val floatingPanel = mActivity.createWebView(tab)
                        mActivity.applySettings(tab, floatingPanel, startedUrl)
                        floatingPanel.loadUrl(startedUrl)
                        tab.hasLoaded = true
                    }
                }
                // Waits up to 8000 ms for the document to differ from beforeState; the result is
                // ignored, so a slow load still reports the page as opened.
                holder.waitForUrlChange(beforeState, 8000)
                "已打开 $startedUrl"
            }

            ActionType.CLICK, ActionType.TYPE, ActionType.CHECK, ActionType.SELECT -> runElementAction(action)
            ActionType.READ, ActionType.ESTIMATE_FINISH -> {
                session.ensurePageVisible()
                holder.readPageState().visibleText
            }

            ActionType.WAIT -> {
                val target = action.target.orEmpty()
                // A numeric target is a plain delay; any other target is read as a navigation
                // wait, a text wait or a default one-second pause.
                val directMs = target.toLongOrNull()
                if (directMs != null) {
                    // Clamped to 100..10000 ms, so a target of "25000" waits 10000 ms and "20"
                    // waits 100 ms.
                    val waitMs = directMs.coerceIn(100, 10000)
                    delay(waitMs)
                    "等待 ${waitMs}ms"
                } else when {
                    target.startsWith("nav:") -> {
                        // With a bare "nav:" the current document id is used as the baseline, so
                        // the wait ends on the next navigation.
                        val expectedPage = target.removePrefix("nav:").ifBlank {
                            runCatching { holder.readPageState().documentId }.getOrDefault("")
                        }
                        if (holder.waitForUrlChange(expectedPage, 8000)) "导航完成" else "等待导航超时"
                    }

                    target.isNotBlank() -> if (holder.waitForText(target, 8000)) "已等到元素：$target" else "等待元素超时：$target"
                    else -> {
                        delay(1000); "等待完成"
                    }
                }
            }

            ActionType.SWITCH_TAB -> {
                // The index comes from target, then url, then defaults to 0 when neither parses as
                // an integer.
                val index = action.target?.toIntOrNull() ?: action.url?.toIntOrNull() ?: 0
                val mActivity = pageReader.activity as com.kh.browser.MainActivity
                // coerceAtLeast(0) keeps the range valid with no tabs; with 5 tabs an index of 9
                // becomes 4, and with 0 tabs getOrNull returns null and nothing switches.
                val safeIndex = index.coerceIn(0, (mActivity.tabs.size - 1).coerceAtLeast(0))
                val targetTab = mActivity.tabs.getOrNull(safeIndex)
                targetTab?.let { tab ->
                    // Only the run's own tabs: the run moves there, as after a tab it opened.
                    if (pageReader.keyFor(tab.tabId) == pageReader.expectedKey) {
                        pageReader.tabId = tab.tabId
                        mActivity.createWebView(tab)
                    }
                }
                delay(300)
                "已切换到标签 $safeIndex"
            }

            ActionType.NEW_TAB -> {
                val tabUrl = action.url ?: "about:blank"
                val allowed =
                    if (extras["research"] == "true") pageReader.createTab(tabUrl) else pageReader.createTab(tabUrl)
                // Returns from execute at once, skipping the delay, when createTab refuses a new
                // tab.
                if (!allowed) return "无法新建标签页：已达上限"
                delay(500)
                "已新建标签页"
            }

            ActionType.CLOSE_TAB -> {
                val mActivity = pageReader.activity as com.kh.browser.MainActivity
                val index = mActivity.tabs.indexOfFirst { it.tabId == pageReader.tabId }
                // Closes only the run's current tab; if it is already gone, nothing is closed but
                // the same message is returned.
                if (index >= 0) mActivity.closeTab(index)
                delay(300)
                "已关闭标签页"
            }

            ActionType.GO_BACK -> {
                val mActivity = pageReader.activity as com.kh.browser.MainActivity
                // Goes back only when the current tab's WebView has history; otherwise this step
                // does nothing.
                mActivity.tabs.firstOrNull { it.tabId == pageReader.tabId }?.webView?.takeIf { it.canGoBack() }?.apply { goBack() }
                delay(500)
                "已返回"
            }
        }
    }

    /**
     * Returns a success string or throws, via error, with the action's error text, so callers see
     * failures as exceptions.
     */
    private suspend fun runElementAction(action: ActionRequest): String {
        val holder = session.session
        var response = holder.executeAction(action)
        // The retry happens only for this one error code; every other failure goes straight to the
        // result check.
        if (!response.getBoolean("ok", false) && response.getString("error", "") == "stale_or_sensitive_element") {
            // The element went stale: re-read the page and find it again by its saved attributes, then by its text.
            session.ensurePageVisible()
            val reloadedPageState = holder.readPageState()
            // The first match must agree on name, role and input type at once; the looser text
            // match is tried only when that fails.
            val matchedElement = reloadedPageState.elements.find {
                it.name == action.params["elementName"] &&
                    it.elementRole == action.params["elementRole"] &&
                    it.inputType == action.params["inputType"]
            } ?: run {
                val matchText = action.params["matchText"].orEmpty()
                // A blank matchText would match every name through contains, so no fallback search
                // is made.
                if (matchText.isBlank()) {
                    null
                } else {
                    reloadedPageState.elements.find {
                        it.name.contains(
                            matchText,
                            ignoreCase = true,
                        )
                    }
                }
            }
            if (matchedElement != null) {
                // The retried action carries the matched element's attributes, so a further stale
                // retry searches for what was last found.
                response =
                    holder.executeAction(
                        action.copy(
                            elementId = matchedElement.elementId,
                            params =
                                action.params +
                                    mapOf(
                                        "elementName" to matchedElement.name,
                                        "elementRole" to matchedElement.elementRole,
                                        "inputType" to matchedElement.inputType,
                                        "matchText" to matchedElement.name,
                                    ),
                        ),
                    )
            }
        }
        return if (response.getBoolean("ok", false)) "动作执行成功" else error(response.getString("error", "网页动作失败"))
    }
}
