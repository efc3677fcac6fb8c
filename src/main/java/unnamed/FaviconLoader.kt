/*
 * Finds a site icon for a page URL and decodes it to a bitmap. It fetches the page, collects icon
 * links from its HTML and from any web app manifest the page links, adds /favicon.ico at the
 * page's origin, and returns the first candidate that decodes. Every fetch goes through
 * fetchCancellable, which runs the blocking HttpURLConnection work inside a cancellable coroutine
 * and keeps the open connection in a shared AtomicReference for the cancellation handler.
 * fetchFollowingRedirects follows redirects itself and caps each body by byte count. All requests
 * of one findFavicon call share a single System.nanoTime deadline, and checkBudget runs around
 * each blocking step.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FaviconLoader {
    /**
     * The whole redirect chain runs synchronously inside the suspend block, so the blocking I/O
     * happens on the calling thread. deadlineNanos is an absolute System.nanoTime value, not a
     * duration, and any failed or rejected fetch gives null.
     */
    suspend fun fetchCancellable(
        url: String,
        maxBytes: Int,
        accept: String,
        deadlineNanos: Long,
    ): FaviconResponse? = suspendCancellableCoroutine { continuation ->
        val currentConnection = AtomicReference<HttpURLConnection?>()
        val cancelCheck = CancelCheck(continuation)

        // The handler gets the same reference that fetchFollowingRedirects fills with each open
        // connection, so it holds whichever hop is in flight at cancellation.
        continuation.invokeOnCancellation(ConnectionCanceller(currentConnection) as (Throwable?) -> Unit)

        try {
            val response =
                fetchFollowingRedirects(
                    start = url,
                    maxBytes = maxBytes,
                    accept = accept,
                    deadlineNanos = deadlineNanos,
                    currentConnection = currentConnection,
                    cancelCheck = cancelCheck,
                )

            // Resuming is skipped once the continuation is no longer active.
            if (continuation.isActive) {
                continuation.resume(response)
            }
        } catch (exception: CancellationException) {
            // checkBudget throws this when CancelCheck reports inactive. It is passed on as an
            // exception, not turned into a null result.
            if (continuation.isActive) {
                continuation.resumeWithException(exception)
            }
        }
    }

    /**
     * Any failure while opening or configuring becomes null. That includes the
     * SocketTimeoutException from remainingTimeoutMillis once the deadline has passed.
     */
    private fun openConnection(
        url: String,
        accept: String,
        deadlineNanos: Long,
    ): HttpURLConnection? =
        runCatching {
            (URL(url).openConnection() as HttpURLConnection).apply {
                // Redirects are followed by hand so that every Location target must pass
                // isAllowedTarget and isAllowedUrl.
                instanceFollowRedirects = false
                // Each timeout is the smaller of REQUEST_TIMEOUT_MS and the time left before the
                // shared deadline.
                connectTimeout = remainingTimeoutMillis(deadlineNanos)
                readTimeout = remainingTimeoutMillis(deadlineNanos)
                requestMethod = "GET"
                useCaches = true
                setRequestProperty("Accept", accept)
                setRequestProperty("User-Agent", FAVICON_USER_AGENT)
            }
        }.getOrNull()

    fun fetchFollowingRedirects(
        start: String,
        maxBytes: Int,
        accept: String,
        deadlineNanos: Long,
        currentConnection: AtomicReference<HttpURLConnection?>,
        cancelCheck: CancelCheck,
    ): FaviconResponse? {
        // A start URL that fails preparation or isAllowedUrl yields null before any connection is
        // opened.
        var url = prepareRequestUrl(start)?.takeIf { isAllowedUrl(it) } ?: return null

        // MAX_REDIRECTS + 1 passes allow the first request plus up to five redirects. A redirect
        // on the last pass, at index 5, returns null.
        repeat(MAX_REDIRECTS + 1) { redirectIndex ->
            try {
                // This check sits outside the per-connection try, so a timeout has to be caught
                // here. A CancellationException still propagates to the caller.
                checkBudget(cancelCheck, deadlineNanos)
            } catch (exception: SocketTimeoutException) {
                return null
            }

            val connection = openConnection(url, accept, deadlineNanos) ?: return null
            // The connection is published before the first blocking call so the cancellation
            // handler can reach it.
            currentConnection.set(connection)

            try {
                checkBudget(cancelCheck, deadlineNanos)

                // responseCode blocks until the headers arrive, bounded by the read timeout set in
                // openConnection.
                val code = connection.responseCode

                checkBudget(cancelCheck, deadlineNanos)

                when {
                    code in REDIRECT_CODES -> {
                        if (redirectIndex == MAX_REDIRECTS) return null

                        val location = connection.getHeaderField("Location") ?: return null
                        // A relative Location is resolved against the URL of the current hop.
                        val next = resolveUrl(url, location) ?: return null

                        if (!isAllowedTarget(url, next)) return null
                        if (!isAllowedUrl(next)) return null

                        url = next
                    }

                    code !in 200..299 -> {
                        return null
                    }

                    else -> {
                        // A value of -1 means no usable length was sent. That is allowed, and the
                        // streaming cap below enforces the limit instead.
                        val declaredLength = connection.contentLengthLong

                        // Example with maxBytes 65536: a declared length of 70000 is rejected
                        // before any read, while -1 or 40000 goes on.
                        if (maxBytes <= 0 || declaredLength != -1L && declaredLength !in 0..maxBytes.toLong()) {
                            return null
                        }

                        val bytes =
                            connection.inputStream.use { input ->
                                val output =
                                    ByteArrayOutputStream(
                                        minOf(maxBytes, DEFAULT_BUFFER_SIZE),
                                    )

                                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                var total = 0

                                while (true) {
                                    // The budget is checked around every read, so a slow body
                                    // still stops at the deadline or on cancellation.
                                    checkBudget(cancelCheck, deadlineNanos)

                                    val read = input.read(buffer)

                                    checkBudget(cancelCheck, deadlineNanos)

                                    if (read < 0) break

                                    total += read

                                    // This return leaves fetchFollowingRedirects from inside the
                                    // inline use block, and the finally still releases the
                                    // connection. Example: with maxBytes 65536, reads totalling
                                    // 65537 bytes give null.
                                    if (total > maxBytes) return null

                                    output.write(buffer, 0, read)
                                }

                                output.toByteArray()
                            }

                        // A missing Content-Type becomes an empty string, which decodeFavicon
                        // treats as unknown and checks by content.
                        val contentType =
                            connection.contentType
                                .orEmpty()

                        return FaviconResponse(
                            url = url,
                            contentType = contentType,
                            bytes = bytes,
                        )
                    }
                }
            } catch (exception: CancellationException) {
                // Cancellation is rethrown so it reaches fetchCancellable. Every other exception
                // becomes null, including budget timeouts raised inside this try.
                throw exception
            } catch (exception: Exception) {
                return null
            } finally {
                // On every exit path, early returns included, the shared reference is cleared only
                // if it still holds this connection, and then the connection is closed.
                currentConnection.release(connection)
                connection.disconnect()
            }
        }

        return null
    }

    /**
     * Returns the first candidate that decodes, or null. A failed page fetch still falls back to
     * /favicon.ico at the page's origin.
     */
    suspend fun findFavicon(
        pageUrl: String,
        deadlineNanos: Long,
    ): Bitmap? {
        // Canonical page URL with an empty path replaced by "/".
        val safePageUrl =
            normalizeUrl(pageUrl)
                ?.let { normalized ->
                    val uri = URI(normalized)
                    val path = uri.path.orEmpty()
                    val safePath = if (path.isBlank()) "/" else path

                    runCatching {
                        URI(uri.scheme, null, uri.host, uri.port, safePath, null, null)
                            .normalize()
                            .toASCIIString()
                    }.getOrNull()
                }
                ?.let { normalizeUrl(it) }
                ?: return null

        // Stops before the page fetch if the coroutine has already been cancelled.
        coroutineContext.ensureActive()

        val page =
            fetchCancellable(
                url = safePageUrl,
                maxBytes = MAX_HTML_BYTES,
                accept = "text/html,application/xhtml+xml;q=0.9,*/*;q=0.1",
                deadlineNanos = deadlineNanos,
            )

        coroutineContext.ensureActive()

        // After redirects, the final page URL decides the origin of the root favicon. With no
        // page, the prepared URL is used.
        val effectiveHtmlUrl = page?.url ?: safePageUrl

        // Candidates are tried in this order: HTML icon links, then manifest icons, then
        // /favicon.ico. distinct keeps each URL at its first position.
        val candidates =
            buildList {
                if (page != null && page.isHtml()) {
                    addAll(page.htmlIconLinks().orEmpty())
                }

                // The manifest link is resolved against the final page URL and fetched under the
                // same shared deadline.
                page
                    ?.takeIf { it.isHtml() }
                    ?.let { html ->
                        normalizeUrl(html.url)
                            ?.let { safeUrl -> html.manifestLink(safeUrl) }
                            ?.let { manifestUrl ->
                                fetchCancellable(
                                    url = manifestUrl,
                                    maxBytes = MAX_MANIFEST_BYTES,
                                    accept = "application/manifest+json,application/json;q=0.9,*/*;q=0.1",
                                    deadlineNanos = deadlineNanos,
                                )
                            }
                    }
                    ?.manifestIconLinks()
                    ?.let { addAll(it) }

                rootFaviconUrl(effectiveHtmlUrl)?.let { add(it) }
            }.distinct()

        for (candidate in candidates) {
            // Each candidate fetch begins only while the coroutine is still active.
            coroutineContext.ensureActive()

            val response =
                fetchCancellable(
                    url = candidate,
                    maxBytes = MAX_FAVICON_BYTES,
                    accept =
                        "image/avif,image/webp,image/png,image/jpeg,image/gif,image/*;q=0.9,*/*;q=0.1",
                    deadlineNanos = deadlineNanos,
                ) ?: continue

            // A body that decodeFavicon rejects moves the loop on to the next candidate.
            val bitmap = decodeFavicon(response)

            if (bitmap != null) return bitmap
        }

        return null
    }

    /**
     * Example: "Text/HTML; charset=utf-8" normalizes to "text/html" and counts as HTML.
     */
    private fun FaviconResponse.isHtml(): Boolean {
        val normalized =
            contentType.substringBefore(';').trim().lowercase(Locale.ROOT)

        return normalized == "text/html" || normalized == "application/xhtml+xml"
    }

    /**
     * Returns null only when the page URL cannot be normalized. The caller treats that as no
     * links.
     */
    private fun FaviconResponse.htmlIconLinks(): List<String>? {
        val html = bytes.toString(charsetFor(contentType))
        val originalBaseUrl = normalizeUrl(url) ?: return null
        val pageUri = URI(originalBaseUrl)

        // A <base href> in the page overrides the page URL for relative links.
        val baseUri =
            baseTagRegex.find(html)
                ?.let { parseAttributes(it.value)["href"] }
                ?.let { resolveUrl(pageUri.toASCIIString(), it) }
                ?.let { URI(it) }
                ?: pageUri

        // At most eight distinct resolved links are kept, in document order.
        return linkTagRegex.findAll(html)
            .mapNotNull { match ->
                val tag = parseAttributes(match.value)

                // rel is matched as a case-insensitive substring, so both "shortcut icon" and
                // "apple-touch-icon" count.
                if (tag["rel"]?.contains("icon", ignoreCase = true) != true) return@mapNotNull null

                val href = tag["href"] ?: return@mapNotNull null

                resolveUrl(baseUri.toASCIIString(), href)
            }.distinct()
            .take(8)
            .toList()
    }

    /**
     * Takes the first link whose rel contains "manifest" and resolves its href against baseUrl.
     */
    private fun FaviconResponse.manifestLink(baseUrl: String): String? {
        val html = bytes.toString(charsetFor(contentType))
        val baseUri = URI(baseUrl)

        return linkTagRegex.findAll(html)
            .mapNotNull { match ->
                val tag = parseAttributes(match.value)

                if (tag["rel"]?.contains("manifest", ignoreCase = true) != true) return@mapNotNull null

                tag["href"]?.let { resolveUrl(baseUri.toASCIIString(), it) }
            }
            .firstOrNull()
    }

    /**
     * The manifest is decoded as UTF-8 whatever its Content-Type. Icon paths resolve against the
     * manifest's own URL and must pass isAllowedTarget against it, and at most eight are kept.
     */
    private fun FaviconResponse.manifestIconLinks(): List<String> {
        val manifest = bytes.toString(StandardCharsets.UTF_8)
        val baseUri = URI(normalizeUrl(url) ?: return emptyList())

        return manifestIconRegex.findAll(manifest)
            .mapNotNull { resolveUrl(baseUri.toASCIIString(), it.groupValues[1]) }
            .filter { isAllowedTarget(baseUri.toASCIIString(), it) }
            .distinct()
            .take(8)
            .toList()
    }

    private fun rootFaviconUrl(pageUrl: String): String? {
        val safeUrl = normalizeUrl(pageUrl) ?: return null
        val uri = URI(safeUrl)

        return runCatching {
            URI(uri.scheme, null, uri.host, uri.port, "/favicon.ico", null, null)
                .toASCIIString()
        }.getOrNull()?.let { normalizeUrl(it) }
    }

    /**
     * Accepts the body by declared type or by content check. It then decodes only images whose
     * sides are each 16 to 2048 pixels, downsampled so neither side exceeds 256.
     */
    private fun decodeFavicon(response: FaviconResponse): Bitmap? {
        val bytes = response.bytes
        val mime = response.contentType.substringBefore(';').trim().lowercase(Locale.ROOT)

        val declaredImage =
            when {
                bytes.isEmpty() -> false

                // In this branch, any image/ type passes without a content check. A listed type
                // outside image/ must pass looksLikeFavicon.
                mime in imageMimeTypes ||
                    mime.startsWith("image/") && mime != "image/svg+xml" ->

                    bytes.looksLikeFavicon() || mime.startsWith("image/")

                // With no usable type, the bytes alone decide.
                mime.isEmpty() || mime == "application/octet-stream" -> bytes.looksLikeFavicon()

                else -> false
            }

        if (!declaredImage) return null

        val bounds =
            BitmapFactory.Options().apply {
                // Reads only the dimensions without allocating pixels. Undecodable data leaves
                // outWidth and outHeight at -1, which the range check rejects.
                inJustDecodeBounds = true
            }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)

        if (bounds.outWidth !in 16..2048 || bounds.outHeight !in 16..2048) return null

        var sampleSize = 1
        // Example: 2048x1024 ends with sampleSize 8, because 2048/4 = 512 is still above 256 but
        // 2048/8 = 256 is not. The result is about 256x128.
        while (bounds.outWidth / sampleSize > 256 || bounds.outHeight / sampleSize > 256) {
            sampleSize *= 2
        }

        // A decode failure or a recycled bitmap gives null.
        return runCatching {
            BitmapFactory.decodeByteArray(
                bytes,
                0,
                bytes.size,
                BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    inSampleSize = sampleSize
                },
            )
        }.getOrNull()?.takeUnless(Bitmap::isRecycled)
    }

    companion object {
        private const val MAX_REDIRECTS = 5
        /**
         * Upper bound, in milliseconds, for each connect and read timeout.
         */
        private const val REQUEST_TIMEOUT_MS = 4000
        /**
         * Body caps in bytes: 512 KiB for HTML, 64 KiB for manifests and 1 MiB for icons.
         */
        private const val MAX_HTML_BYTES = 524288
        private const val MAX_MANIFEST_BYTES = 65536
        private const val MAX_FAVICON_BYTES = 1048576
        private const val FAVICON_USER_AGENT = "DemoApp/1.0 favicon-loader"

        /**
         * Codes 301, 302, 303, 307 and 308 are all followed with a fresh GET.
         */
        private val REDIRECT_CODES =
            setOf(
                HttpURLConnection.HTTP_MOVED_PERM,
                HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER,
                307,
                308,
            )

        /**
         * The loop retries only while the compare fails yet the reference still holds this
         * connection. A newer connection stored by a later hop is left in place.
         */
        private fun AtomicReference<HttpURLConnection?>.release(connection: HttpURLConnection) {
            while (!compareAndSet(connection, null) && get() === connection) {
                // Retry only while the reference still holds this connection.
            }
        }

        /**
         * Example: 2.5 s left gives 2500, and more than 4 s left gives 4000. 0.5 ms left gives 0,
         * which is raised to 1 because HttpURLConnection treats a zero timeout as no timeout.
         */
        private fun remainingTimeoutMillis(deadlineNanos: Long): Int {
            val remainingNanos = deadlineNanos - System.nanoTime()

            if (remainingNanos <= 0) {
                throw SocketTimeoutException("Favicon request budget exhausted")
            }

            return minOf(REQUEST_TIMEOUT_MS.toLong(), (remainingNanos / 1_000_000L).coerceAtLeast(1L))
                .toInt()
        }

        private fun checkBudget(
            cancelCheck: CancelCheck,
            deadlineNanos: Long,
        ) {
            // Cancellation is checked before the deadline, so a cancelled request surfaces as
            // cancellation rather than as a null result from a timeout.
            if (!cancelCheck.isActive()) {
                throw CancellationException("Favicon request cancelled")
            }

            if (System.nanoTime() >= deadlineNanos) {
                throw SocketTimeoutException("Favicon request budget exhausted")
            }
        }
    }
}
