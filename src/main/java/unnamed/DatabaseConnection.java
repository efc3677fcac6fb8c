/*
 * A closable database handle that reports whether it is open and compiles SQL text into
 * statements.
 */
package unnamed;

import androidx.sqlite.SQLiteStatement;

public interface DatabaseConnection extends AutoCloseable {
    boolean isOpen();

    SQLiteStatement prepare(String sql);
}
