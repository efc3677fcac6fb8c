package unnamed;

/**
 * An unchecked exception that carries a database event together with the throwable it wraps;
 * getCause returns that stored throwable.
 */
public final class WrappedException extends RuntimeException {
    public final DatabaseEvent event;
    public final Throwable cause;

    public WrappedException(DatabaseEvent event, Throwable cause) {
        super(cause);
        this.event = event;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
