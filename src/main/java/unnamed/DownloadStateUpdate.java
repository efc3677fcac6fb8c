/*
 * Writes one download's progress snapshot to the downloads table: the values are captured at
 * construction, and invoking the object with a SQLite connection runs a single parameterised
 * UPDATE keyed by the download id, returning Unit.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadStateUpdate implements Function1 {
    public final long downloadedBytes;
    public final String downloadId;
    public final String failureReason;
    public final boolean resumeSupported;
    public final String state;
    public final long totalBytes;
    public final long updatedAt;

    public DownloadStateUpdate(String state, long downloadedBytes, long totalBytes, String failureReason, long updatedAt, boolean resumeSupported, String downloadId) {
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.failureReason = failureReason;
        this.updatedAt = updatedAt;
        this.resumeSupported = resumeSupported;
        this.downloadId = downloadId;
    }

    @Override
    public final Object invoke(Object connection) {
        String state = this.state;
        long downloadedBytes = this.downloadedBytes;
        long totalBytes = this.totalBytes;
        long updatedAt = this.updatedAt;
        // SQLite has no boolean column type, so the flag is stored as 1 or 0.
        int resumeSupported = this.resumeSupported ? 1 : 0;
        String downloadId = this.downloadId;
        SQLiteStatement sqlStatement = ((SQLiteConnection) connection).prepare("UPDATE downloads SET state = ?, downloadedBytes = ?, totalBytes = ?, failureReason = ?, updatedAt = ?, resumeSupported = ? WHERE id = ?");
        try {
            // Bind indexes are 1-based and follow the placeholder order in the SQL, so columns and
            // indexes must change together.
            sqlStatement.bindText(1, state);
            sqlStatement.bindLong(2, downloadedBytes);
            sqlStatement.bindLong(3, totalBytes);
            String failureReason = this.failureReason;
            if (failureReason == null) {
                // A null reason is written as SQL NULL instead of being passed to bindText.
                sqlStatement.bindNull(4);
            } else {
                sqlStatement.bindText(4, failureReason);
            }
            sqlStatement.bindLong(5, updatedAt);
            sqlStatement.bindLong(6, resumeSupported);
            sqlStatement.bindText(7, downloadId);
            // One step runs the UPDATE; if no row has this id, nothing changes and no error is
            // raised.
            sqlStatement.step();
        }
        catch (Throwable throwable) {
            // Closes the statement before rethrowing so a failed bind or step does not leave it
            // open.
            sqlStatement.close();
            throw throwable;
        }
        sqlStatement.close();
        return Unit.INSTANCE;
    }
}
