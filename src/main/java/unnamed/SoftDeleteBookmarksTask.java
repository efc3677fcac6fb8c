/*
 * Marks every bookmark row not yet deleted as deleted and stamps it with the time given at
 * construction. It runs one UPDATE on the SQLiteConnection passed to invoke.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SoftDeleteBookmarksTask implements Function1 {
    public final long updatedAt;

    public SoftDeleteBookmarksTask(long j) {
        this.updatedAt = j;
    }

    @Override // unnamed.ActionInvoker
    public final Object invoke(Object obj) {
        try {
            long j = this.updatedAt;
            final SQLiteConnection databaseConnection = (SQLiteConnection) obj;
            final String str = "UPDATE bookmarks SET deleted = 1, updatedAt = ? WHERE deleted = 0";
            // The statement is closed in finally, so it is released even when bind or step throws.
            // The outer catch then rethrows any throwable without a checked-exception declaration.
            SQLiteStatement sqlStatementPrepare = databaseConnection.prepare(str);
            try {
                sqlStatementPrepare.bindLong(1, j);
                sqlStatementPrepare.step();
            } finally {
                sqlStatementPrepare.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
