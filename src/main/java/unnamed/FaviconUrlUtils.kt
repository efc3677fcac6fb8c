@file:JvmName("FaviconUrlUtils")

package unnamed

import java.net.URI
import java.nio.charset.Charset
import java.util.Locale

// URL and HTML helpers for FaviconLoader. Only http and https URLs with a host pass; anything
// else gives null or false so no request is made for it.

val baseTagRegex = Regex("<base\\b[^>]*>", RegexOption.IGNORE_CASE)

val linkTagRegex = Regex("<link\\b[^>]*>", RegexOption.IGNORE_CASE)

// The "src" of each entry in a web manifest's icons; group 1 is the path.
val manifestIconRegex = Regex("\"src\"\\s*:\\s*\"([^\"]+)\"")

// name=value pairs in a tag, the value double-quoted, single-quoted or bare.
private val attributeRegex =
    Regex("([a-zA-Z_:][-a-zA-Z0-9_:.]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))")

// Icon types that are decoded even without a recognisable file signature.
val imageMimeTypes =
    setOf(
        "image/png",
        "image/x-icon",
        "image/vnd.microsoft.icon",
        "image/ico",
        "image/gif",
        "image/jpeg",
        "image/webp",
        "image/bmp",
    )

/**
 * Canonical form of an http(s) URL: scheme and host lowercased, fragment dropped. Null for any
 * other scheme, a missing host, or text that does not parse.
 */
fun normalizeUrl(url: String): String? =
    runCatching {
        val uri = URI(url.trim())
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
        val host = uri.host?.lowercase(Locale.ROOT) ?: return null
        if (scheme != "http" && scheme != "https") return null
        if (host.isBlank()) return null
        URI(scheme, uri.rawUserInfo?.let { uri.userInfo }, host, uri.port, uri.path, uri.query, null).toASCIIString()
    }.getOrNull()

// The URL a fetch starts from.
fun prepareRequestUrl(url: String): String? = normalizeUrl(url)

/**
 * A URL may be fetched when it is http(s) with a host and carries no user name or password.
 */
fun isAllowedUrl(url: String): Boolean {
    val uri = runCatching { URI(url) }.getOrNull() ?: return false
    val scheme = uri.scheme?.lowercase(Locale.ROOT)
    return (scheme == "http" || scheme == "https") && !uri.host.isNullOrBlank() && uri.rawUserInfo == null
}

/**
 * A redirect or manifest icon may go to another host, but never from https down to http.
 */
fun isAllowedTarget(from: String, to: String): Boolean {
    val fromScheme = runCatching { URI(from).scheme }.getOrNull()?.lowercase(Locale.ROOT) ?: return false
    val toScheme = runCatching { URI(to).scheme }.getOrNull()?.lowercase(Locale.ROOT) ?: return false
    return !(fromScheme == "https" && toScheme != "https")
}

// Resolves a possibly relative reference against base; null when it is not an http(s) URL.
fun resolveUrl(base: String, reference: String): String? =
    runCatching { URI(base).resolve(reference.trim()).toASCIIString() }
        .getOrNull()
        ?.let { normalizeUrl(it) }

// The charset named in a Content-Type, UTF-8 when none is named or it is unknown.
fun charsetFor(contentType: String): Charset {
    val name =
        contentType.split(';')
            .map { it.trim() }
            .firstOrNull { it.startsWith("charset=", ignoreCase = true) }
            ?.substringAfter('=')
            ?.trim('"', '\'', ' ')
    return name?.let { runCatching { Charset.forName(it) }.getOrNull() } ?: Charsets.UTF_8
}

/**
 * Attributes of one tag, names lowercased; the first of a repeated name wins and &amp; is
 * decoded.
 */
fun parseAttributes(tag: String): Map<String, String> {
    val attributes = LinkedHashMap<String, String>()
    for (match in attributeRegex.findAll(tag)) {
        val name = match.groupValues[1].lowercase(Locale.ROOT)
        val value = match.groupValues.drop(2).firstOrNull { it.isNotEmpty() } ?: ""
        if (name !in attributes) attributes[name] = value.trim().replace("&amp;", "&")
    }
    return attributes
}

/**
 * True when the bytes start like a PNG, JPEG, GIF, ICO, BMP or WebP file.
 */
fun ByteArray.looksLikeFavicon(): Boolean {
    fun startsWith(vararg prefix: Int, at: Int = 0) =
        size >= at + prefix.size && prefix.indices.all { this[at + it].toInt() and 0xff == prefix[it] }
    return startsWith(0x89, 0x50, 0x4e, 0x47) ||
        startsWith(0xff, 0xd8, 0xff) ||
        startsWith(0x47, 0x49, 0x46, 0x38) ||
        startsWith(0x00, 0x00, 0x01, 0x00) ||
        startsWith(0x42, 0x4d) ||
        startsWith(0x52, 0x49, 0x46, 0x46) && startsWith(0x57, 0x45, 0x42, 0x50, at = 8)
}

// rel tokens that mark a <link> as a page icon ("shortcut icon" splits into "shortcut" and "icon").
@JvmField
val linkRelTypes = setOf("icon", "apple-touch-icon", "apple-touch-icon-precomposed")

// An HTML character reference in an href; group 1 is the name or number, decoded by
// BrowserDatabaseQuery kind 14 (&amp; -> &, &#x41; -> A).
@JvmField
val hrefRegex = Regex("&(#?[a-zA-Z0-9]+);")

// An icon URL in canonical form, or null when it is not a usable http(s) URL.
fun sanitizeUrl(url: String): String? = normalizeUrl(url)

// A remote image (ImageLoadingCoroutine mode 3) is fetched only over http(s) with a host.
fun isHttpUrl(url: String): Boolean = isAllowedUrl(url)

// A redirect's Location, resolved against the URL that answered; null when not http(s).
fun resolveRedirect(base: String, location: String): String? = resolveUrl(base, location)

// Same scheme, host and port (default ports filled in), as a remote image's redirects must be.
fun isSameOrigin(first: String, second: String): Boolean {
    val a = runCatching { URI(first) }.getOrNull() ?: return false
    val b = runCatching { URI(second) }.getOrNull() ?: return false
    fun URI.effectivePort() = if (port != -1) port else if (scheme.equals("https", true)) 443 else 80
    return a.scheme.equals(b.scheme, true) && a.host.equals(b.host, true) && a.effectivePort() == b.effectivePort()
}
