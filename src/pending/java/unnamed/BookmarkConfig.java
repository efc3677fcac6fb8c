package unnamed;

/**
 * Holds the ConfigFields given at construction; the reference never changes.
 */
public final class BookmarkConfig {
    public final ConfigFields app;

    public BookmarkConfig(ConfigFields app) {
        this.app = app;
    }
}
