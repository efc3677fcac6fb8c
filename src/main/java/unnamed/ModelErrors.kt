package unnamed

import java.io.IOException

/** A model call that threw: no connection or timeout is NETWORK, anything else (bad reply) SERVICE. */
fun createErrorInfo(providerName: String, throwable: Throwable): ErrorInfo {
    if (throwable is ModelHttpException) {
        return createErrorInfo(throwable.status, providerName, throwable.retryAfter, throwable.requestId)
    }
    val detail = throwable.message ?: throwable.javaClass.simpleName
    return if (throwable is IOException) {
        ErrorInfo(ErrorKind.NETWORK, "无法连接 $providerName：$detail", 0, null, null, true)
    } else {
        ErrorInfo(ErrorKind.SERVICE, "$providerName 的回复无法处理：$detail", 0, null, null, false)
    }
}

/** A model call answered with a failing HTTP status. */
fun createErrorInfo(status: Int, providerName: String, retryAfter: String?, requestId: String?): ErrorInfo {
    val kind = when {
        status == 401 || status == 403 -> ErrorKind.AUTH
        status == 429 -> ErrorKind.RATE_LIMIT
        else -> ErrorKind.SERVICE
    }
    val text = when (kind) {
        ErrorKind.AUTH -> "$providerName 拒绝了 API Key（HTTP $status），请检查模型设置"
        ErrorKind.RATE_LIMIT -> "$providerName 请求过于频繁（HTTP 429）" + (retryAfter?.let { "，请 $it 秒后重试" } ?: "")
        else -> "$providerName 返回错误（HTTP $status）"
    }
    // The request id lets the user quote the failed call to the provider.
    val message = if (requestId != null) "$text · 请求 ID $requestId" else text
    return ErrorInfo(kind, message, status, retryAfter, requestId, status == 429 || status >= 500)
}

/** A model endpoint answered with a failing status (ChatApiClient.completeOnce). */
class ModelHttpException(val status: Int, val retryAfter: String?, val requestId: String?) : IOException("HTTP $status")
