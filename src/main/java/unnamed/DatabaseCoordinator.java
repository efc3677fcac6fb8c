package unnamed;

/**
 * What BrowserSchemaDelegate.onOpen sets up on every open: the table-change log and the flag that
 * observed tables must get their triggers again. Room keeps its own tracker fields private, so the
 * open step works on this copy of them (BrowserDatabase_Impl.getCoordinator).
 */
public final class DatabaseCoordinator {
    public final FaviconRepository repository;
    // Held while the open step finishes, so other users of the tracker wait for it.
    public final Object lock = new Object();

    public DatabaseCoordinator(FaviconRepository repository) {
        this.repository = repository;
    }
}
