package unnamed;

/**
 * Prepares SQL statements. Closing comes from AutoCloseable.
 */
public interface DatabaseConnection extends AutoCloseable {
    boolean isOpen();

    SqlStatement prepare(String sql);
}
