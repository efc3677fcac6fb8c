package unnamed

import com.kh.browser.MainActivity

/**
 * The online part of the URL-bar suggestions: at most 3 phrases from the current search engine's
 * suggestion service for query. Nothing is asked for a null query, in a private window or with
 * online suggestions switched off; a failed request gives no suggestions.
 */
object HistoryManager {
    suspend fun load(activity: MainActivity, query: String?): List<String> {
        if (query == null) return emptyList()
        if (activity.isIncognitoTab() || !activity.hasLoaded) return emptyList()
        return try {
            val found = activity.suggestionProvider.value.fetchSuggestions(query, activity.searchEngine, 3) as List<*>?
            found.orEmpty().filterIsInstance<String>()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            emptyList()
        }
    }
}
