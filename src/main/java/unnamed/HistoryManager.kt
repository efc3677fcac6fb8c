package unnamed

import com.kh.browser.MainActivity
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The online part of the URL-bar suggestions: at most 3 phrases from the current search engine's
 * suggestion service for query, fetched by BrowserTaskLambda 11 (nothing is asked for a null query,
 * in a private window or with online suggestions switched off; a failed request gives none).
 */
object HistoryManager {
    suspend fun load(activity: MainActivity, query: String?): List<String> {
        val found = withContext(EmptyCoroutineContext, BrowserTaskLambda(null, activity, query) as suspend CoroutineScope.() -> Any?) as List<*>?
        return found.orEmpty().filterIsInstance<String>()
    }
}
