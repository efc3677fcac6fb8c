package unnamed

/**
 * One fetched favicon candidate: the final URL after redirects, its Content-Type ("" when
 * missing) and the body.
 */
class FaviconResponse(
    val url: String,
    val contentType: String,
    val bytes: ByteArray,
)
