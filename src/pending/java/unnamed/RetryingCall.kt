/*
 * Turns DataSource reads into response objects that carry an attempt count, which is attemptCount
 * unless responseCapture makes the error handler's awaitRetry supply it.
 */
package unnamed

internal class RetryingCall(
    private val strategy: DataSource,
    private val attemptCount: Int,
) {
    /** A failed load becomes an ErrorResponse; with responseCapture set the count comes from the error handler. */
    suspend fun attempt(responseCapture: Boolean): BackendResponse {
        var count = attemptCount
        // The retry count is fetched only on failure, so a successful load never calls awaitRetry.
        val result: IBackendResponse = try {
            strategy.load(responseCapture)
        } catch (throwable: Throwable) {
            if (responseCapture) {
                count = strategy.errorHandler().awaitRetry()
            }
            ErrorResponse(throwable, count)
        }

        return BackendResponse(result, responseCapture)
    }

    suspend fun attemptResult(responseCapture: Boolean): BackendResponseResult {
        val value = strategy.store.read { it }
        var count = attemptCount
        if (responseCapture) {
            count = strategy.errorHandler().awaitRetry()
        }

        // A null stored value gives hash 0.
        return BackendResponseResult(value, value?.hashCode() ?: 0, count)
    }
}
