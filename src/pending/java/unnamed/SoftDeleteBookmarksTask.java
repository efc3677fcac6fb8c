package unnamed;

/**
 * Marks every live bookmark deleted and stamps updatedAt. Rows that are already deleted keep their
 * old timestamp, and no row is removed.
 */
public final class SoftDeleteBookmarksTask implements ActionInvoker {
    public final long updatedAt;

    public SoftDeleteBookmarksTask(long j) {
        this.updatedAt = j;
    }

    @Override // unnamed.ActionInvoker
    public final Object invoke(Object obj) {
        try {
            long j = this.updatedAt;
            final DatabaseConnection databaseConnection = (DatabaseConnection) obj;
            final String str = "UPDATE bookmarks SET deleted = 1, updatedAt = ? WHERE deleted = 0";
            SqlStatement sqlStatementPrepare = databaseConnection.prepare(str);
            try {
                sqlStatementPrepare.bindLong(1, j);
                sqlStatementPrepare.step();
            } finally {
                sqlStatementPrepare.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged, checked ones included.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
