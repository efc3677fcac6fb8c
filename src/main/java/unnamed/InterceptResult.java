package unnamed;

/**
 * Decision for one subresource request: let it through, or block it for the given reason.
 */
public final class InterceptResult {
    public final String reason;
    public final boolean intercepted;

    public InterceptResult(String reason, boolean intercepted) {
        this.reason = reason;
        this.intercepted = intercepted;
    }

    // Not blocked.
    public InterceptResult() {
        this(null, false);
    }
}
