package unnamed;

/**
 * A failed model call as shown to the user. status is 0 when no HTTP reply came; retryAfter and
 * requestId are the server's headers, or null.
 */
public final class ErrorInfo {
    public final ErrorKind kind;
    public final String message;
    public final int status;
    public final String retryAfter;
    public final String requestId;
    // The service itself is down or busy (network, 429, 5xx), as opposed to a settings problem.
    public final boolean serviceUnavailable;

    public ErrorInfo(ErrorKind kind, String message, int status, String retryAfter, String requestId, boolean serviceUnavailable) {
        this.kind = kind;
        this.message = message;
        this.status = status;
        this.retryAfter = retryAfter;
        this.requestId = requestId;
        this.serviceUnavailable = serviceUnavailable;
    }
}
