package unnamed;

/**
 * Thrown by BrowserDatabaseQuery kind 11; code tells the failed operation apart (0 there).
 */
public final class OperationException extends RuntimeException {
    public final int code;

    public OperationException(int code) {
        super("operation " + code + " not supported");
        this.code = code;
    }
}
