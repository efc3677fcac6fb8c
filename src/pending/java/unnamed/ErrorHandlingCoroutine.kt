/*
 * Handles an error by calling the given handler's handle.
 */
package unnamed

suspend fun ErrorScope.handleError(handler: ErrorHandler, throwable: Throwable) {
    handler.handle()
}
