package unnamed;

/**
 * Base of exceptions thrown often on normal paths. Subclasses hand out one shared instance with an
 * empty stack trace unless CAPTURE_STACK_TRACES is on, since capturing traces is costly.
 */
public abstract class LightweightException extends Exception {
    // Off in the app: a shared instance carries no trace.
    public static final boolean CAPTURE_STACK_TRACES = false;

    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public LightweightException() {
    }

    public LightweightException(Throwable cause) {
        super(cause);
    }
}
