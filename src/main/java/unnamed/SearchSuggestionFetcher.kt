package unnamed

import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches search suggestions from the Google, Bing or Baidu suggestion endpoints,
 * picked from the host of the configured search URL.
 */
class SearchSuggestionFetcher {

    /**
     * Shared client with short timeouts, so a slow suggestion request does not hold up typing.
     */
    @JvmField
    val client: OkHttpClient = (
        SharedClient.client.value.newBuilder().apply {
            connectTimeout(2L, TimeUnit.SECONDS)
            readTimeout(3L, TimeUnit.SECONDS)
            // Redirects are not followed, so only the endpoint itself can answer.
            followRedirects(false)
            writeTimeout(4L, TimeUnit.SECONDS)
        }
    ).build()

    /**
     * Fetches suggestions for [query].
     *
     * @param query text typed by the user.
     * @param site search URL template; `%s` marks the place of the query.
     * @param limit maximum number of suggestions; nothing is fetched when it is not positive.
     */
    suspend fun fetchSuggestions(
        query: String,
        site: String,
        limit: Int
    ): Any? {
        if (limit <= 0) return emptyList<Any?>()
        // The %s placeholder is filled first so the template parses as a URI. An unparsable
        // template or a missing host gives an empty name, which matches no engine.
        val siteName = runCatching { URI(site.replace("%s", "probe")).host }
            .getOrDefault("")
            .orEmpty()
            .lowercase()
        val engine = when {
            // Matches the exact domain or a subdomain. The leading dot keeps a host such as
            // notgoogle.com from matching.
            siteName == "google.com" || siteName.endsWith(".google.com") -> SuggestionEngine.GOOGLE
            siteName == "bing.com" || siteName.endsWith(".bing.com") -> SuggestionEngine.BING
            siteName == "baidu.com" || siteName.endsWith(".baidu.com") -> SuggestionEngine.BAIDU
            else -> null
        } ?: return emptyList<Any?>()
        // Only the first 80 characters of the query are sent.
        val boundedQuery = query.take(80)
        val request = when (engine) {
            SuggestionEngine.GOOGLE -> "https://suggestqueries.google.com/complete/search".toHttpUrl()
                .newBuilder()
                .apply {
                    addQueryParameter("client", "firefox")
                    addQueryParameter("q", boundedQuery)
                }
                .build()
            SuggestionEngine.BING -> "https://api.bing.com/osjson.aspx".toHttpUrl()
                .newBuilder()
                .apply {
                    addQueryParameter("query", boundedQuery)
                }
                .build()
            SuggestionEngine.BAIDU -> "https://suggestion.baidu.com/su".toHttpUrl()
                .newBuilder()
                .apply {
                    addQueryParameter("wd", boundedQuery)
                    addQueryParameter("ie", "utf-8")
                    addQueryParameter("json", "1")
                }
                .build()
        }
        val httpRequest = (
            Request.Builder().apply {
                url(request)
                header("Accept", "application/json,text/plain;q=0.9")
                header("Accept-Language", "zh-CN,zh;q=0.9")
                header("User-Agent", "KanhaiBrowser/0.8.11")
            }
        ).build()
        val call = client.newCall(httpRequest)
        // Cancelling the coroutine also cancels the HTTP call.
        val response = suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(ContinuationCallback(continuation))
        }
        // use closes the response on every path, including the early returns.
        return response.use {
            if (!it.isSuccessful) return emptyList<Any?>()
            val body = it.body!!.string()
            // Bodies longer than 65,536 characters are dropped rather than parsed.
            if (body.length > 64 * 1024) return emptyList<Any?>()
            // The full query is passed here, not the 80-character one that was sent.
            UrlUtils.parseSuggestions(engine, body, query, limit)
        }
    }

    companion object {
        /** Matches control and format characters. */
        @JvmField
        val CONTROL_CHARS = Regex("[\\p{Cc}\\p{Cf}]+")
    }
}
