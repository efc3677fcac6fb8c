package unnamed;

/** Why a model call failed. */
public enum ErrorKind {
    // No connection, timeout.
    NETWORK,
    // Key refused (HTTP 401/403).
    AUTH,
    // Too many requests (HTTP 429).
    RATE_LIMIT,
    // Any other failing status or an unreadable reply.
    SERVICE
}
