package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A database write stamped with a time, run by SyncManager through performSuspending. The
 * (time, id, kind) form picks the write by kind; the (url, since) form is the history step before
 * a visit is stored.
 */
public final class TimestampTask implements Function1<SQLiteConnection, Object> {
    public final long time;
    public final String key;
    public final int kind;

    public TimestampTask(long time, String key, int kind) {
        this.time = time;
        this.key = key;
        this.kind = kind;
    }

    // Kind 0: visits of the same page since the given time are dropped, so a reload within a
    // minute leaves one history row.
    public TimestampTask(String url, long since) {
        this(since, url, 0);
    }

    @Override
    public final Object invoke(SQLiteConnection connection) {
        SQLiteStatement statement;
        switch (this.kind) {
            case 0:
                statement = connection.prepare("DELETE FROM history WHERE url = ? AND visitedAt >= ?");
                statement.bindText(1, this.key);
                statement.bindLong(2, this.time);
                break;
            case 2:
                // Soft delete of one bookmark, like SoftDeleteBookmarksTask does for all: the row
                // stays as a tombstone for sync.
                statement = connection.prepare("UPDATE bookmarks SET deleted = 1, updatedAt = ? WHERE id = ?");
                statement.bindLong(1, this.time);
                statement.bindText(2, this.key);
                break;
            case 4:
                // A saved login was just filled: the chooser lists the most recently used first.
                statement = connection.prepare("UPDATE saved_credentials SET lastUsedAt = ? WHERE id = ?");
                statement.bindLong(1, this.time);
                statement.bindText(2, this.key);
                break;
            default:
                throw new IllegalArgumentException("TimestampTask kind " + this.kind);
        }
        try {
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }
}
