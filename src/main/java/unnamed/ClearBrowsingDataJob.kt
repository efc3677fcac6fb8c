package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The stored part of clearing browsing data (MultiActionClickListener mode 0), after the dialog
 * has already cleared the live WebViews: the history records, the app's cache files and the
 * remembered site lookups, then one toast naming what was cleared.
 */
class ClearBrowsingDataJob(
    private val clearHistoryRecords: Boolean,
    private val clearCache: Boolean,
    private val activity: MainActivity,
    private val clearNavigation: Boolean,
    private val clearSiteData: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (clearHistoryRecords) {
            // MainActionCoroutine case 2 deletes every history row.
            withContext(Dispatchers.IO) { MainActionCoroutine(activity, 2).invoke() }
            // The URL bar's suggestions read the (now empty) history again.
            activity.suggestionHistory = null
        }
        if (clearCache) {
            withContext(Dispatchers.IO) {
                activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            }
        }
        if (clearSiteData) {
            activity.lookupCache = null
        }
        val parts = listOfNotNull(
            "历史记录".takeIf { clearHistoryRecords },
            "前进后退记录".takeIf { clearNavigation },
            "网站数据".takeIf { clearSiteData },
            "缓存".takeIf { clearCache },
        )
        activity.showToast("已清除" + parts.joinToString("、"))
        return Unit
    }
}
