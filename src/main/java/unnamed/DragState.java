package unnamed;

/**
 * The input of BrowserDatabaseQuery kind 11, which always fails with OperationException(0). The
 * first commit names no member of it.
 */
public final class DragState {
}
